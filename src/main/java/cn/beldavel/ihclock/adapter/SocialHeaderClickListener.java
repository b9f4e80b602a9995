/*
 * Shows the pop menu of the hosting SocialFriendListActivity when the action icon on the id 1 user
 * row is tapped; the cast requires that activity.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

import cn.beldavel.ihclock.activity.SocialFriendListActivity;

final class SocialHeaderClickListener implements View.OnClickListener {
      SocialHeaderClickListener(FriendListAdapter friendListAdapter) {
            this.adapter = friendListAdapter;
      }

      @Override
      public final void onClick(View view) {
			((SocialFriendListActivity) adapter.context).showPopMenu();
      }

	final FriendListAdapter adapter;
}
