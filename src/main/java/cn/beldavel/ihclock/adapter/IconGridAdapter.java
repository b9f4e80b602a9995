package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of a fixed set of icon drawables. Each position indexes iconIds, and the array order is the
 * display order.
 */
public final class IconGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * getItem returns the position, not the drawable id. A caller that maps a selected position to
     * an icon must use this same order, and reordering the array changes which icon each position
     * means.
     */
    private Integer[] iconIds = new Integer[]{2130837653, 2130837664, 2130837675, 2130837686, 2130837697,
            2130837704, 2130837705, 2130837706, 2130837707, 2130837654, 2130837655, 2130837656, 2130837657,
            2130837658, 2130837659, 2130837660, 2130837661, 2130837662, 2130837663, 2130837665, 2130837666,
            2130837667, 2130837668, 2130837669, 2130837670, 2130837671, 2130837672, 2130837673, 2130837674,
            2130837676, 2130837677, 2130837678, 2130837679, 2130837680, 2130837681, 2130837682, 2130837683,
            2130837684, 2130837685, 2130837687, 2130837688, 2130837689, 2130837690, 2130837691, 2130837692,
            2130837693, 2130837694, 2130837695, 2130837696, 2130837698, 2130837699, 2130837700, 2130837701,
            2130837702, 2130837703};

    public IconGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.iconIds.length;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(this.iconIds[position].intValue());
        // -1 is MATCH_PARENT in both directions, so the image fills its grid cell. FIT_CENTER
        // keeps the icon's aspect ratio inside that cell.
        imageView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }
}
