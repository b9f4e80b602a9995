/*
 * Caches the title, icon, count and badge views of one GroupedFriendAdapter group header; it is
 * kept as the header's tag so the views are reused.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder2 {
	final GroupedFriendAdapter owner;
	public TextView titleView;
	public ImageView iconView;
	public TextView countView;
	public ImageView badgeView;

	private GroupViewHolder2(GroupedFriendAdapter groupedfrienadapter) {
		owner = groupedfrienadapter;
	}

	GroupViewHolder2(GroupedFriendAdapter groupedfrienadapter, byte unused) {
		this(groupedfrienadapter);
	}

}
