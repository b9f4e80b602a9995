package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and text views of one BlessWordAdapter row.
 */
public final class BlessWordViewHolder {
	public ImageView icon;
	final BlessWordAdapter owner;
	public TextView text;

	public BlessWordViewHolder(BlessWordAdapter blessWordAdapter) {
		owner = blessWordAdapter;
	}

}
