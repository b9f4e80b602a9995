/*
 * Holds the name, phone, right-icon and clock-count views of a contact row in FriendListAdapter2;
 * a row tagged with it is reused only for non-MoUser items.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	final FriendListAdapter2 owner;
	public TextView titleView;
	public TextView subtitleView;
	public ImageView iconView;
	public TextView statusView;

	private ItemViewHolder(FriendListAdapter2 listadapter) {
		owner = listadapter;
	}

	ItemViewHolder(FriendListAdapter2 listadapter, byte unused) {
		this(listadapter);
	}

}
