/*
 * Caches the checkbox, name, subtitle and avatar views of one GroupedFriendAdapter child row; it
 * is kept as the row's tag so a recycled row skips findViewById.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ChildViewHolder {
	final GroupedFriendAdapter owner;
	public CheckBox checkBox;
	public TextView nameView;
	public TextView subtitleView;
	public ImageView avatarView;

	private ChildViewHolder(GroupedFriendAdapter groupedfrienadapter) {
		owner = groupedfrienadapter;
	}

	/**
	 * The byte argument is ignored; it only gives the adapter access to the private constructor.
	 */
	ChildViewHolder(GroupedFriendAdapter groupedfrienadapter, byte unused) {
		this(groupedfrienadapter);
	}

}
