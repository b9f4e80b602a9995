/*
 * Handles the chat request made from the remote alarm screen. It hides the progress indicator
 * first. On an empty result code it opens SocialChatDetailActivity for the user in the chat
 * content.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoChat;

final class RemoteChatCallback extends JsonResponseHandler<MoChat> {

	final ClockAlarmRemoteActivity remoteAlarmActivity;

	RemoteChatCallback(
			final ClockAlarmRemoteActivity activity) {

		remoteAlarmActivity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoChat> result) {
		remoteAlarmActivity.dismissProgress();
		if(result.code.equals("")){
			final Intent intent = new Intent(remoteAlarmActivity, SocialChatDetailActivity.class);
			intent.putExtra("targetUserId", remoteAlarmActivity.chatContent.userId);
			remoteAlarmActivity.startActivity(intent);
		}else{
			// On an error code, the base handler processes the result first. The chat detail is
			// then still opened through ClockLauncher for the same user.
			super.handleResult(result);
			ClockLauncher.openChatDetail(remoteAlarmActivity, remoteAlarmActivity.chatContent.userId);
		}
	}
}
