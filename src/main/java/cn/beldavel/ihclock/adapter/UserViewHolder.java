/*
 * Holds the name, online-status, avatar, action-button and count views of a user row in
 * FriendListAdapter2; a row tagged with it is reused only for MoUser items.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class UserViewHolder {
	final FriendListAdapter2 owner;
	public TextView nameView;
	public TextView subtitleView;
	public ImageView avatarView;
	public Button actionButton;
	public TextView statusView;

	private UserViewHolder(FriendListAdapter2 listadapter) {
		owner = listadapter;
	}

	UserViewHolder(FriendListAdapter2 listadapter, byte unused) {
		this(listadapter);
	}

}
