/*
 * Handles the reply to a sent message. It closes the progress dialog and appends any returned
 * contents. It then hides the keyboard and the input panel and empties the input. Other codes go
 * to the base handler.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoChat;

final class SendMessageCallback extends JsonResponseHandler<MoChat> {
	final SocialChatDetailActivity activity;

	SendMessageCallback(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoChat> result) {
		this.activity.dismissProgress();
		if (result.code.equals("")) {
			if ((result.data != null)
					&& (result.data.moChatContentList != null)
					&& (result.data.moChatContentList.size() != 0)) {
				this.activity.addContents(result.data.moChatContentList);
			}
			this.activity.hideKeyboard(this.activity.inputEdit);
			this.activity.inputPanel.setVisibility(View.GONE);
			// Cleared only on the success branch, so a failed send keeps the typed text.
			this.activity.inputEdit.setText("");
		} else {
			super.handleResult(result);
		}
	}
}
