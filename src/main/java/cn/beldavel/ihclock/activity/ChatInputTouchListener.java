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
			this.activity.showKeyboard(this.activity.inputEdit);
			this.activity.iconGrid.setVisibility(8);
			this.activity.resourceGrid.setVisibility(8);
			this.activity.closeToolsButton.setVisibility(8);
			this.activity.openToolsButton.setVisibility(0);
			this.activity.closeResourceButton.setVisibility(8);
			this.activity.inputPanel.setVisibility(8);
			this.activity.openResourceButton.setVisibility(0);
		}
		// Returning false lets the input still handle the touch itself.
		return false;
	}

	ChatInputTouchListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}
}
