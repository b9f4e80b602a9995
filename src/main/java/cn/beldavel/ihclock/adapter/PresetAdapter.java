/*
 * Shows preset strings as fixed-size tiles and turns a preset's value into a time offset. Each
 * item is split on commas: field 0 is the type, 1 the value, 2 the detail text, 3 the tile color,
 * and PresetClickListener also reads field 4 as the name. getView fills a PresetHolder cached in
 * the tile's tag, paints the background with loadRoundedBitmap and gives each tile a new
 * PresetClickListener holding its fields.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;

public final class PresetAdapter extends BaseAdapter {

    private String[] items;
    Context context;

    public PresetAdapter(String[] items, Context context) {

        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {

        return items.length;
    }

    @Override
    public Object getItem(int index) {

        return items[index];
    }

    @Override
    public long getItemId(int index) {

        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        View view;
        PresetHolder holder;
        if (convertView == null) {
            holder = new PresetHolder(this);
            view = UiUtil.inflateCached(R.layout.preset_item);
            view.setLayoutParams(new AbsListView.LayoutParams(UiUtil.dpToPx(79.33f), UiUtil.dpToPx(85.33f)));
            holder.layout = (RelativeLayout) view.findViewById(R.id.preset_img);
            holder.title = (TextView) view.findViewById(R.id.preset_name);
            holder.detail = (TextView) view.findViewById(R.id.preset_time);
            holder.badge = (TextView) view.findViewById(R.id.preset_mark);

            view.setTag(holder);
        } else {
            holder = (PresetHolder) convertView.getTag();
            view = convertView;
        }

        if (holder != null) {

            // Every item needs at least four fields here and five for the click listener; fewer
            // throw ArrayIndexOutOfBoundsException.
            String[] presets = items[index].split(",");

            if (presets[0].equals("AKey")) {
                holder.badge.setVisibility(View.VISIBLE);
                // For "AKey" rows the value's last two characters are dropped, so a value of
                // length n shows its first n - 2 characters.
                holder.title.setText(presets[1].substring(0, presets[1].length() - 2));
            } else {
                holder.title.setText(presets[1]);
                holder.badge.setVisibility(View.GONE);
            }

            holder.detail.setText(presets[2]);
            Bitmap bm = ((android.graphics.drawable.BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.img_default)).getBitmap();

            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on text it cannot parse.
            Bitmap dest = loadRoundedBitmap(holder.layout, Color.parseColor(presets[3]), new BitmapDrawable(bm));

            holder.layout.setBackgroundDrawable(new BitmapDrawable(dest));

            // A new listener replaces the one left on a recycled tile, so clicks use this row's
            // fields.
            view.setOnClickListener(new PresetClickListener(this, presets));
        }

        return view;
    }

    /**
     * Builds a new 100x100 ARGB bitmap: a layer is saved with the color paint, the mask drawable
     * fills the square, a filled oval in the color is drawn over it, and restoring composites the
     * layer into the bitmap.
     */
    static Bitmap loadRoundedBitmap(View view, int color, Drawable mask) {

        final int resolution = 100;

        //Create destination bitmap
        Bitmap dest = Bitmap.createBitmap(resolution, resolution, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        RectF destinationRectF = new RectF(0, 0, resolution, resolution);

        //Make it transparent
        Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alphaPaint.setAntiAlias(true);
        alphaPaint.setAlpha(0x00);
        canvas.drawRoundRect(destinationRectF, 0, 0, alphaPaint);

        //Paint in the given color
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(color);

        //Draw into canvas
        mask.setBounds(0, 0, resolution, resolution);
        // On restore the layer is composited through this paint, and setColor also set its alpha,
        // so e.g. #80FF0000 draws the whole tile at about half opacity.
        canvas.saveLayer(destinationRectF, paint,
                Canvas.ALL_SAVE_FLAG);
        mask.draw(canvas);

        //Get the bounds
        int marginPx = 5;
        RectF inMaskRectF = new RectF(0 + marginPx,
                0 + marginPx,
                99,
                90);
        // A start of 360 and sweep of 360 with useCenter fill the whole oval inscribed in
        // (5,5)-(99,90), 94 by 85 px.
        canvas.drawArc(inMaskRectF, 360, 360, true, paint);


        canvas.restore();

        return dest;
    }

    /**
     * Returns milliseconds. "AKey" values lose their last two characters and a leading zero, then
     * count as minutes: "05xx" gives 5, so 300000 ms. Other types parse "H:M": "07:30" gives
     * 27000000 ms. Non-numeric parts throw NumberFormatException.
     */
    static Long parseOffset(String type, String value) {

        Long seconds;
        if (type.equals("AKey")) {
            String newValue;
            newValue = value.substring(0, value.length() - 2);
            if (newValue.substring(0, 1).equals("0")) {
                newValue = newValue.substring(1, 2);
            }

            seconds = (Long.valueOf(newValue)) * (60 * 1000L);
        } else if (type.equals("Sleep")) {
            String[] offsets = value.split(":");
            seconds = ((Long.valueOf(offsets[0])) * (60 * 60 * 1000L)) + (Long.valueOf(offsets[1])) * (60 * 1000L);
        } else {
            String[] offsets = value.split(":");
            seconds = ((Long.valueOf(offsets[0])) * (60 * 60 * 1000L)) + (Long.valueOf(offsets[1])) * (60 * 1000L);
        }
        return seconds;
    }
}
