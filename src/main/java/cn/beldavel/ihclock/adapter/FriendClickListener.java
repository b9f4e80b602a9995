/*
 * Handles the action button on a user row using the adapter's Context: a friend's button opens
 * that friend's clock list, and anyone else's opens the fast-bind dialog activity.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.ClockListFriendActivity;
import cn.beldavel.ihclock.activity.DialogFastBindActivity;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

final class FriendClickListener implements View.OnClickListener {
	private final MoUser user;
	final UserListAdapter adapter;
	FriendClickListener(UserListAdapter adapter, MoUser user) {
		this.adapter = adapter;
		this.user = user;
	}
	@Override
	public final void onClick(View v) {
		if (UserApi.isFriend(user.getId())) {
			Intent intent = new Intent(adapter.context, ClockListFriendActivity.class);
			// Type is a byte extra here, so the receiver must read it as a byte; the non-friend
			// branch puts an int instead.
			intent.putExtra("type", (byte) 2);
			intent.putExtra("id", user.getId());
			adapter.context.startActivity(intent);
		}else{
			Intent intent = new Intent(adapter.context, DialogFastBindActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("userId", user.getId());
			adapter.context.startActivity(intent);
		}
	}
}
