/*
 * Opens OtherProfileActivity for the user of an app-user row when its avatar is tapped, passing
 * the user's id as the userId extra. The login check runs first, and when it fails the tap does
 * nothing.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.OtherProfileActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoUser;

final class OtherProfileClickListener implements View.OnClickListener {
      final FriendListAdapter adapter;
      private final MoUser maccount;
      
      OtherProfileClickListener(FriendListAdapter friendListAdapter, MoUser maccount) {
            this.adapter = friendListAdapter;
            this.maccount = maccount;
      }

      @Override
      public final void onClick(View view) {
            if (!ClockLauncher.checkLoginAndPrompt(adapter.context, true)) {
                  return;
            }
            Intent intent = new Intent(adapter.context, OtherProfileActivity.class);
            intent.putExtra("userId", maccount.getId());
            adapter.context.startActivity(intent);
      }

}
