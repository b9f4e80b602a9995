/*
 * Starts ClockListFriendActivity for an app user with type 2 and the user's id after the login
 * check passes. FriendListAdapter sets it on every app-user row view, including the row for id 1,
 * while the count area may carry its own listener.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.ClockListFriendActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoUser;

final class ClockListFriendEntryClickListener implements
            View.OnClickListener {
      private final MoUser maccount;
      final FriendListAdapter adapter;

      ClockListFriendEntryClickListener(FriendListAdapter friendListAdapter, MoUser maccount) {
            this.adapter = friendListAdapter;
            this.maccount = maccount;
      }

      @Override
      public final void onClick(View view) {
            // Returning early on a failed check leaves the tap with no effect beyond whatever
            // prompt the check shows.
            if (!ClockLauncher.checkLoginAndPrompt(adapter.context, true)) {
                  return;
            }
            Intent intent = new Intent(adapter.context, ClockListFriendActivity.class);
            intent.putExtra("type", (byte) 2);
            intent.putExtra("id", maccount.getId());
            adapter.context.startActivity(intent);
      }
}
