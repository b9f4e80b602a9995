package cn.beldavel.ihclock.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatInputTouchListener implements View.OnTouchListener {
	final SocialChatDetailActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On touch down, opens the keyboard, closes the face, resource and more panels, and shows
		// their toggle buttons again.
		if (event.getAction() == 0) {
			this.activity.showKeyboard(this.activity.contentInput);
			this.activity.facePanel.setVisibility(8);
			this.activity.resourcePanel.setVisibility(8);
			this.activity.keyboardButton.setVisibility(8);
			this.activity.faceButton.setVisibility(0);
			this.activity.hideMoreButton.setVisibility(8);
			this.activity.morePanel.setVisibility(8);
			this.activity.moreButton.setVisibility(0);
		}
		// Returning false lets the input still handle the touch itself.
		return false;
	}

	ChatInputTouchListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}
}
