/*
 * Runnable that, when run, shows the keyboard for its SocialChatDetailActivity's chat input field.
 */
package cn.beldavel.ihclock.activity;

final class ShowKeyboardRunnable2 implements Runnable {
	final SocialChatDetailActivity activity;

	ShowKeyboardRunnable2(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.showKeyboard(this.activity.inputEdit);
	}
}
