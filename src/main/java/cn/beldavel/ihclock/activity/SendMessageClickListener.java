/*
 * Send button listener that sends the input text, or shows a toast when the text is blank.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;

final class SendMessageClickListener implements View.OnClickListener {
	final SocialChatDetailActivity activity;

	SendMessageClickListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String content = this.activity.inputEdit.getText().toString();

		// Whitespace-only input counts as blank, but non-blank text is sent untrimmed, with its
		// surrounding spaces.
		if (content.trim().equals(""))
			UiUtil.showToastRes(R.string.social_chat_no_input);
		else
			this.activity.sendContent(content, null, null);
	}
}
