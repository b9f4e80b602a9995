package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

import cn.beldavel.ihold.api.ChatApi;

final class ConfirmChatListener implements DialogInterface.OnClickListener {
	final OtherProfileActivity activity;

	ConfirmChatListener(OtherProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.tryShowProgress(2131099660);
		ChatApi.getChatContentByUser(this.activity.user.getId(), new ChatContentCallback(this));
	}
}
