/*
 * Positive-button handler of the chat confirmation dialog: shows a waiting progress, then requests
 * chat content for the profile's user, and ChatContentCallback dismisses the progress and opens
 * the chat.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.ChatApi;

final class ConfirmChatListener implements DialogInterface.OnClickListener {
	final OtherProfileActivity activity;

	ConfirmChatListener(OtherProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.tryShowProgress(R.string.system_waiting);
		ChatApi.getChatContentByUser(this.activity.user.getId(), new ChatContentCallback(this));
	}
}
