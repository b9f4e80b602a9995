/*
 * Runnable posted by ChatDetailLoadCallback that shows the keyboard for its activity's chat input
 * field.
 */
package cn.beldavel.ihclock.activity;

final class FocusInputTask implements Runnable {
	final ChatDetailLoadCallback owner;

	FocusInputTask(ChatDetailLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.activity.showKeyboard(this.owner.activity.inputEdit);
	}
}
