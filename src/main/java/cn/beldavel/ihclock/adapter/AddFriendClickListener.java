/*
 * Opens the add-friend screen from the owning friend list adapter's context when the invite footer
 * row is tapped; the tapped view itself is not used.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.SocialAddFriendActivity;

final class AddFriendClickListener
  implements View.OnClickListener
{
  final FriendListAdapter3 owner;

  AddFriendClickListener(FriendListAdapter3 owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.owner.context, SocialAddFriendActivity.class);
    this.owner.context.startActivity(intent);
  }
}
