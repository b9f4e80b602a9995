/*
 * Reloads the groups of the hosting SocialFriendListActivity when a header's load button is
 * tapped, once the login check passes. The cast needs the adapter's context to be that activity.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

import cn.beldavel.ihclock.activity.SocialFriendListActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;

final class FriendListFooterClickListener implements View.OnClickListener {
      FriendListFooterClickListener(FriendListAdapter friendListAdapter) {
            this.adapter = friendListAdapter;
      }

      @Override
      public final void onClick(View view) {
            if (!ClockLauncher.checkLoginAndPrompt(adapter.context, true)) {
                  return;
            }
            ((SocialFriendListActivity) adapter.context).loadGroups();
      }

	final FriendListAdapter adapter;
}
