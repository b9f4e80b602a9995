/*
 * Runnable that starts the suggest list view's refresh only while lastId is 0; for any other
 * lastId, run does nothing.
 */
package cn.beldavel.ihclock.activity;

final class SuggestListRefresher implements Runnable {
	final ClockSuggestListActivity suggestListActivity;

	SuggestListRefresher(ClockSuggestListActivity suggestListActivity) {
		this.suggestListActivity = suggestListActivity;
	}

	@Override
	public final void run() {
		if (suggestListActivity.lastId == 0) {
			suggestListActivity.suggestListView.beginRefresh();
		}
	}
}
