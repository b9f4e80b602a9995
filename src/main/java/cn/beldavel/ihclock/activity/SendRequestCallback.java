/*
 * Handles the reply to a request sent from DialogFastBindActivity. Progress is dismissed first.
 * The empty-code branch shows a fixed toast and closes the activity; other codes go to the base
 * handler and leave the activity open.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihold.entity.MoChatContent;

final class SendRequestCallback extends JsonResponseHandler<MoChatContent> {
	final DialogFastBindActivity activity;

	SendRequestCallback(DialogFastBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoChatContent> result) {
		this.activity.dismissProgress();
		if (result.code.equals("")) {
			UiUtil.showToast("请求发送成功！");
			this.activity.finish();
		} else {
			super.handleResult(result);
		}
	}
}
