/*
 * Holds a suggestion row's icon and text views together with the SuggestAdapter that owns the row.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView timeText;
    public TextView countText;
    public TextView statusText;
    public TextView extraText;
    final SuggestAdapter adapter;

    private ViewHolder(SuggestAdapter aAdapter) {
        this.adapter = aAdapter;
    }

    /**
     * Package-visible constructor that only delegates to the private one; the byte argument is
     * ignored.
     */
    ViewHolder(SuggestAdapter aAdapter, byte ignored) {
        this(aAdapter);
    }
}
