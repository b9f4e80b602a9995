/*
 * Handles a tap on a whole user row in FriendListAdapter2. A user that UserApi.isFriend accepts
 * opens SocialChatDetailActivity with the id under "targetUserId". Any other user opens
 * DialogFastBindActivity instead.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.DialogFastBindActivity;
import cn.beldavel.ihclock.activity.SocialChatDetailActivity;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

final class ChatClickListener implements View.OnClickListener {

	ChatClickListener(FriendListAdapter2 listadapter, MoUser step1) {
		adapter = listadapter;
		user = step1;
	}

	public final void onClick(View view) {
		final Intent intent;
		if (UserApi.isFriend(user.getId())) {
			intent = new Intent(adapter.context, SocialChatDetailActivity.class);
			intent.putExtra("targetUserId", user.getId());
			adapter.context.startActivity(intent);
			// Returning here keeps the friend path from also starting the dialog below.
			return;
		}
		// Reached only for non-friends; type 5 and "userId" are the same extras
		// FriendActionClickListener sends to this dialog.
		intent = new Intent(adapter.context, DialogFastBindActivity.class);
		intent.putExtra("type", 5);
		intent.putExtra("userId", user.getId());
		adapter.context.startActivity(intent);
		return;

	}

	final FriendListAdapter2 adapter;
	private final MoUser user;
}
