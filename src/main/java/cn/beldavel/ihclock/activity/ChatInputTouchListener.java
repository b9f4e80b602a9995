/*
 * Touch listener for the chat input field. On finger down it shows the keyboard and closes the
 * icon grid, the resource grid and the input panel, and it switches both tool toggles back to
 * their open buttons.
 */
package cn.beldavel.ihclock.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatInputTouchListener implements View.OnTouchListener {
	final SocialChatDetailActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.activity.showKeyboard(this.activity.inputEdit);
			this.activity.iconGrid.setVisibility(View.GONE);
			this.activity.resourceGrid.setVisibility(View.GONE);
			this.activity.closeToolsButton.setVisibility(View.GONE);
			this.activity.openToolsButton.setVisibility(View.VISIBLE);
			this.activity.closeResourceButton.setVisibility(View.GONE);
			this.activity.inputPanel.setVisibility(View.GONE);
			this.activity.openResourceButton.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the event unconsumed, so the EditText still handles the touch
		// itself.
		return false;
	}

	ChatInputTouchListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}
}
