/*
 * Dialog listener that, for any button, shows a waiting progress dialog. It then asks ChatApi for
 * the chat content with targetUserId, and ClearChatCallback handles the reply.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.ChatApi;

final class ClearChatDialogListener implements DialogInterface.OnClickListener {
	final SocialChatDetailActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ClearChatCallback dismisses this progress dialog when the reply arrives.
		this.activity.tryShowProgress(R.string.system_waiting);
		ChatApi.getChatContentByUser(this.activity.targetUserId,
				new ClearChatCallback(this));
	}

	ClearChatDialogListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}
}
