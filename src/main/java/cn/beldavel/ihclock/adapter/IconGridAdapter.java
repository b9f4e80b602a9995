/*
 * Feeds a grid with 55 face drawables in a fixed order. Each cell is a new ImageView that fills
 * its cell and scales the image to fit. getItem and getItemId both return the position, not the
 * drawable id.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.beldavel.ihclock.R;

public final class IconGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Position n shows face n+1; for example, position 0 shows face1 and position 54 shows face55.
     * The array length sets getCount, so valid positions are 0 to 54.
     */
    private Integer[] iconIds = new Integer[]{R.drawable.face1, R.drawable.face2, R.drawable.face3, R.drawable.face4, R.drawable.face5,
            R.drawable.face6, R.drawable.face7, R.drawable.face8, R.drawable.face9, R.drawable.face10, R.drawable.face11, R.drawable.face12, R.drawable.face13,
            R.drawable.face14, R.drawable.face15, R.drawable.face16, R.drawable.face17, R.drawable.face18, R.drawable.face19, R.drawable.face20, R.drawable.face21,
            R.drawable.face22, R.drawable.face23, R.drawable.face24, R.drawable.face25, R.drawable.face26, R.drawable.face27, R.drawable.face28, R.drawable.face29,
            R.drawable.face30, R.drawable.face31, R.drawable.face32, R.drawable.face33, R.drawable.face34, R.drawable.face35, R.drawable.face36, R.drawable.face37,
            R.drawable.face38, R.drawable.face39, R.drawable.face40, R.drawable.face41, R.drawable.face42, R.drawable.face43, R.drawable.face44, R.drawable.face45,
            R.drawable.face46, R.drawable.face47, R.drawable.face48, R.drawable.face49, R.drawable.face50, R.drawable.face51, R.drawable.face52, R.drawable.face53,
            R.drawable.face54, R.drawable.face55};

    public IconGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.iconIds.length;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, so a caller that needs the drawable must map the position
        // back itself.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call allocates a new ImageView.
        ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(this.iconIds[position].intValue());
        // -1 is MATCH_PARENT for both width and height. AbsListView.LayoutParams is the params
        // type that list and grid views expect for their children.
        imageView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }
}
