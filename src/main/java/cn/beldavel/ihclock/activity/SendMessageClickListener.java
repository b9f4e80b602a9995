package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.util.UiUtil;

final class SendMessageClickListener implements View.OnClickListener {
	final SocialChatDetailActivity activity;

	SendMessageClickListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String content = this.activity.inputEdit.getText().toString();

		// Whitespace-only text is rejected with a toast; otherwise the untrimmed text is sent.
		if (content.trim().equals(""))
			UiUtil.showToastRes(2131100261);
		else
			this.activity.sendContent(content, null, null);
	}
}
