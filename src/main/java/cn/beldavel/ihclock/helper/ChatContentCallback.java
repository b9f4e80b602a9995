/*
 * Response handler for a chat-content request: an empty result code opens ClockAlarmRemoteActivity
 * with the returned MoChatContent as a first, non-preview view, and any other code shows the
 * card_open_error toast.
 */
package cn.beldavel.ihclock.helper;

import android.content.Intent;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.IHClockApplication;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockAlarmRemoteActivity;
import cn.beldavel.ihold.entity.MoChatContent;

final class ChatContentCallback extends JsonResponseHandler<MoChatContent> {
	final RemindCallback remindHandler;

	ChatContentCallback(RemindCallback remindcallback) {
		this.remindHandler = remindcallback;
	}

	@Override
	public final void handleResult(ApiResult<MoChatContent> result) {
		if (result.code.equals("")) {
			Intent intent = new Intent(IHClockApplication.instance, ClockAlarmRemoteActivity.class);
			// The activity is started from the application context rather than an Activity, which
			// Android allows only with FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("moChatContent", result.data);
			intent.putExtra("isPreview", false);
			intent.putExtra("isFirst", true);
			IHClockApplication.instance.startActivity(intent);
		} else {
			UiUtil.showToastRes(R.string.card_open_error);
		}
	}
}
