/*
 * Handles the reply to the chat-content request sent by DeleteFriendListener, dismissing progress
 * first. On the empty-code path it opens SocialChatDetailActivity for friendUser's id. Otherwise
 * the parent reports the error, ClockLauncher.openChatDetail opens the chat for the same id, and
 * the dialog given at construction is dismissed.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;
import android.content.Intent;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoChatContent;

final class DeleteFriendCallback extends
		JsonResponseHandler<MoChatContent> {
	final DeleteFriendListener deleteListener;

	/**
	 * The dialog whose click started the request; only the error path dismisses it.
	 */
	private final DialogInterface dialog;

	DeleteFriendCallback(DeleteFriendListener deleteListener,
			DialogInterface dialog) {
		this.deleteListener = deleteListener;
		this.dialog = dialog;
	}

	@Override
	public final void handleResult(ApiResult<MoChatContent> result) {
		deleteListener.friendListActivity.dismissProgress();

		if (result.code.equals("")) {
			Intent intent = new Intent(deleteListener.friendListActivity,
					SocialChatDetailActivity.class);
			intent.putExtra("targetUserId",
					deleteListener.friendListActivity.friendUser.getId());
			deleteListener.friendListActivity.startActivity(intent);
		} else {
			super.handleResult(result);
			ClockLauncher.openChatDetail(
					deleteListener.friendListActivity,
					deleteListener.friendListActivity.friendUser.getId());
			dialog.dismiss();
		}
	}
}
