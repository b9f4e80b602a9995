/*
 * Click listener for the more footer of the friend list; it does nothing, so the footer reacts to
 * taps without any action.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

final class FooterNoopClickListener
  implements View.OnClickListener
{
  final FriendListAdapter3 owner;

  FooterNoopClickListener(FriendListAdapter3 owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
