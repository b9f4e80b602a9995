/*
 * Handles the action button on a FriendListAdapter2 user row. A user that UserApi.isFriend accepts
 * opens ClockListFriendActivity with type byte 2 and the user id. Any other user gets the same
 * DialogFastBindActivity fallback that ChatClickListener uses.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.ClockListFriendActivity;
import cn.beldavel.ihclock.activity.DialogFastBindActivity;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

final class FriendActionClickListener implements
		android.view.View.OnClickListener {

	FriendActionClickListener(FriendListAdapter2 listadapter, MoUser step1) {
		adapter = listadapter;
		user = step1;
	}

	public final void onClick(View view) {
		final Intent intent;
		if (UserApi.isFriend(user.getId())) {
			intent = new Intent(adapter.context, ClockListFriendActivity.class);
			// Type 2 matches the type FriendListAdapter2 passes to ClockHelper.countRelatedClocks
			// for users; contacts use 1.
			intent.putExtra("type", (byte) 2);
			intent.putExtra("id", user.getId());
			adapter.context.startActivity(intent);
			return;
		}
		intent = new Intent(adapter.context, DialogFastBindActivity.class);
		intent.putExtra("type", 5);
		intent.putExtra("userId", user.getId());
		adapter.context.startActivity(intent);
		return;

	}

	final FriendListAdapter2 adapter;
	private final MoUser user;
}
