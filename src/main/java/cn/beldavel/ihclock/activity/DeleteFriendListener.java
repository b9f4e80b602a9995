/*
 * On a dialog click, shows progress and requests chat content for friendUser's id with a
 * DeleteFriendCallback holding this listener and the dialog. It then finishes the activity.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.ChatApi;

final class DeleteFriendListener implements
		android.content.DialogInterface.OnClickListener {
	final ClockListFriendActivity friendListActivity;

	DeleteFriendListener(ClockListFriendActivity friendListActivity) {
		this.friendListActivity = friendListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		friendListActivity.tryShowProgress(R.string.add_be_friend_wait);

		ChatApi.getChatContentByUser(friendListActivity.friendUser.getId(),
				new DeleteFriendCallback(this, dialog));

		// finish runs right after the request is sent, before its callback is called.
		friendListActivity.finish();
	}
}
