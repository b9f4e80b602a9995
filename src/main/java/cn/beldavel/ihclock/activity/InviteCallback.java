/*
 * Message handler for the invite step of DialogFastBindActivity: any message shows a fixed success
 * toast and closes the activity, and the message content is never read.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.async.MessageDispatcher;
import cn.beldavel.android.util.UiUtil;

final class InviteCallback extends MessageDispatcher {
	final DialogFastBindActivity activity;

	InviteCallback(DialogFastBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(Object message) {
		UiUtil.showToast("邀请成功！");
		this.activity.finish();
	}
}
