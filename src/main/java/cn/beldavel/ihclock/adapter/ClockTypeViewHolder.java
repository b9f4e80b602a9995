/*
 * Keeps the three child views of one clock-type cell so ClockTypeAdapter.getView can rebind a
 * recycled cell without repeating findViewById lookups.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ClockTypeViewHolder {
  public LinearLayout container;
  public ImageView icon;
  public TextView label;

  final ClockTypeAdapter adapter;

  ClockTypeViewHolder(ClockTypeAdapter clockTypeAdapter) {
    adapter = clockTypeAdapter;
  }
}
