package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the avatar and name views of one BlessWordAdapter row.
 */
public final class ImageTextViewHolder {
	public ImageView avatarView;
	final BlessWordAdapter owner;
	public TextView nameView;

	public ImageTextViewHolder(BlessWordAdapter blessWordAdapter) {
		owner = blessWordAdapter;
	}

}
