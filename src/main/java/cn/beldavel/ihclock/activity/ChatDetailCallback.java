/*
 * Handles a MoChat reply for SocialChatDetailActivity. It closes the progress dialog and appends
 * any returned chat contents. It then hides the keyboard and the input panel. Other codes go to
 * the base JsonResponseHandler, and the temp-file cleanup follows either branch.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoChat;

final class ChatDetailCallback extends JsonResponseHandler<MoChat> {
	final SocialChatDetailActivity activity;

	ChatDetailCallback(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoChat> result) {
		this.activity.dismissProgress();
		if (result.code.equals("")) {
			// A null data object, a null list or an empty list all skip addContents, but the
			// keyboard and panel are still hidden.
			if ((result.data != null)
					&& (result.data.moChatContentList != null)
					&& (result.data.moChatContentList.size() != 0)) {
				this.activity.addContents(result.data.moChatContentList);
			}
			this.activity.hideKeyboard(this.activity.inputEdit);
			this.activity.inputPanel.setVisibility(View.GONE);
		} else {
			super.handleResult(result);
		}
		// This runs after success and error alike, so tempFile is deleted after every reply.
		if ((this.activity.tempFile != null) && (this.activity.tempFile.exists())) {
			this.activity.tempFile.delete();
		}
	}
}
