/*
 * Handles a tap on a user row by launching from the adapter's Context: friends go straight to the
 * chat detail screen, and anyone else goes to the fast-bind dialog activity.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.DialogFastBindActivity;
import cn.beldavel.ihclock.activity.SocialChatDetailActivity;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

final class ChatClickListener2 implements View.OnClickListener {
	private final MoUser user;
	final UserListAdapter adapter;
	ChatClickListener2(UserListAdapter adapter, MoUser user) {
		this.adapter = adapter;
		this.user = user;
	}
	@Override
	public final void onClick(View v) {
		if (UserApi.isFriend(user.getId())) {
			Intent intent = new Intent(adapter.context, SocialChatDetailActivity.class);
			intent.putExtra("targetUserId", user.getId());		
			adapter.context.startActivity(intent);
		}else{
			// The type extra is put as an int here, unlike the byte type that FriendClickListener
			// sends to its screen, so the receiver must read it as an int.
			Intent intent = new Intent(adapter.context, DialogFastBindActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("userId", user.getId());
			adapter.context.startActivity(intent);
		}

	}
}
