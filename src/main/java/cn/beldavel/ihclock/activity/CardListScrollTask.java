/*
 * Runnable that scrolls the card list activity's scroll view all the way to its bottom, using
 * FOCUS_DOWN.
 */
package cn.beldavel.ihclock.activity;

import android.widget.ScrollView;

final class CardListScrollTask implements Runnable {

	final ClockCardListActivity cardListActivity;

	CardListScrollTask(final ClockCardListActivity card){

		cardListActivity = card;
	}

	@Override
	public final void run() {
		cardListActivity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
