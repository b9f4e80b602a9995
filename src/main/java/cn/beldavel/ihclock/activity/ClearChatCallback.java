/*
 * Handles the reply to the request made by ClearChatDialogListener. It closes the owning
 * activity's progress dialog and passes the returned contents to addContents. Other codes go to
 * the base handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoChatContent;

final class ClearChatCallback extends JsonResponseHandler<MoChatContent> {
	final ClearChatDialogListener owner;

	@Override
	public void handleResult(ApiResult<MoChatContent> result) {
		this.owner.activity.dismissProgress();
		if (result.code.equals(""))
			this.owner.activity.addContents(result.list);
		else
			super.handleResult(result);
	}

	ClearChatCallback(ClearChatDialogListener owner) {
		this.owner = owner;
	}
}
