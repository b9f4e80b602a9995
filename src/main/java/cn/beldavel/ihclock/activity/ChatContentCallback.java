/*
 * Completes the flow started by ConfirmChatListener: it dismisses the progress shown there and, in
 * the empty-code branch, opens the chat detail screen for the profile's user.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoChatContent;

final class ChatContentCallback extends JsonResponseHandler<MoChatContent> {
	final ConfirmChatListener parent;

	ChatContentCallback(ConfirmChatListener parent) {
		this.parent = parent;
	}

	@Override
	public final void handleResult(ApiResult<MoChatContent> result) {
		this.parent.activity.dismissProgress();
		if (result.code.equals("")) {
			Intent intent = new Intent(this.parent.activity, SocialChatDetailActivity.class);
			// Only the target user's id goes into the intent; the chat content that was fetched is
			// not passed on.
			intent.putExtra("targetUserId", this.parent.activity.user.getId());
			this.parent.activity.startActivity(intent);
		} else
			super.handleResult(result);
	}
}
