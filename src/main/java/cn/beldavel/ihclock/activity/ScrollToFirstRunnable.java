/*
 * Posted by ClockSuggestCallback after a refresh, and selects position 1 of the suggestion list.
 */
package cn.beldavel.ihclock.activity;

final class ScrollToFirstRunnable implements Runnable {
	final ClockSuggestCallback owner;

	ScrollToFirstRunnable(ClockSuggestCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.activity.suggestListView.setSelection(1);
	}
}
