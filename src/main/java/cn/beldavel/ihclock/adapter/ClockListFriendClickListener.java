/*
 * Opens ClockListFriendActivity for an app user with type 2 and the user's id, but only once
 * ClockLauncher.checkLoginAndPrompt returns true. The adapter sets it on the count area of user
 * rows whose id is not 1.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.ClockListFriendActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoUser;

final class ClockListFriendClickListener implements View.OnClickListener {
	private final MoUser user;

	ClockListFriendClickListener(FriendListAdapter friendListAdapter,
			MoUser maccount) {
		adapter = friendListAdapter;
		user = maccount;
	}

	@Override
	public final void onClick(View view) {
		// When the check returns false, no activity is started.
		if (ClockLauncher.checkLoginAndPrompt(adapter.context, true)) {
			Intent intent = new Intent(adapter.context,
					ClockListFriendActivity.class);
			intent.putExtra("type", (byte) 2);
			intent.putExtra("id", user.getId());
			adapter.context.startActivity(intent);
		}
	}

	final FriendListAdapter adapter;
}
