/*
 * Runnable that shows the keyboard for the chat input field of its SocialChatDetailActivity when
 * run.
 */
package cn.beldavel.ihclock.activity;

final class ShowKeyboardRunnable3 implements Runnable {
	final SocialChatDetailActivity activity;

	ShowKeyboardRunnable3(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.showKeyboard(this.activity.inputEdit);
	}
}
