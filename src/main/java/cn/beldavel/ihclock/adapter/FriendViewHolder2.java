/*
 * Caches the avatar, checkbox and name views of one friend row for FriendListAdapter3.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder2
{
  public ImageView avatar;
  public CheckBox checkBox;
  public TextView nameText;
  final FriendListAdapter3 owner;

  FriendViewHolder2(FriendListAdapter3 owner)
  {
    this.owner = owner;
  }
}
