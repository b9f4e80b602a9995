/*
 * Pull listener for the suggestion list: refresh reloads from offset 0 and load-more continues
 * from the current item count, both with page size 10 and the activity's sort field.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.ihclock.view.PullListener;

final class ClockSuggestPager implements PullListener {
	final ClockSuggestListActivity activity;

	ClockSuggestPager(ClockSuggestListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		this.activity.loadSuggests(Integer.valueOf(0), Integer.valueOf(10), this.activity.sortField);
	}

	@Override
	public final void onLoadMore() {
		// With 20 items loaded, for example, the next request starts at offset 20.
		this.activity.loadSuggests(Integer.valueOf(this.activity.suggests.size()), Integer.valueOf(10), this.activity.sortField);
	}

}
