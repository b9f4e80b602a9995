/*
 * Caches a preset tile's layout and three text views for PresetAdapter, which keeps it in the
 * tile's tag.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class PresetHolder {

    public RelativeLayout layout;

    public TextView title;

    public TextView detail;

    public TextView badge;

    final PresetAdapter owner;

    PresetHolder(PresetAdapter adapter) {

        owner = adapter;
    }
}
