/*
 * Applies one page of clock suggestions to ClockSuggestListActivity. The offset the page was
 * requested at decides whether the list is replaced or added to. The page size decides whether the
 * load-more footer shows. Once the page is applied, an empty list shows the empty-state add button
 * in place of the list view.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.entity.MaClockSuggest;

final class ClockSuggestCallback extends JsonResponseHandler<MaClockSuggest> {
	final ClockSuggestListActivity activity;
	private final Integer offset;

	ClockSuggestCallback(ClockSuggestListActivity activity, Integer offset) {
		this.activity = activity;
		this.offset = offset;
	}

	@Override
	public final void handleResult(ApiResult<MaClockSuggest> result) {
		// lastId is set to the time the response arrived, before the result is checked.
		this.activity.lastId = System.currentTimeMillis();
		// Load completion is signalled first, so the pull state is cleared on both branches.
		this.activity.suggestListView.onLoadComplete();
		if (result.code.equals("")) {
			// Offset 0 is a refresh: old items are dropped only when a successful reply arrives,
			// so a failed refresh keeps them.
			if (this.offset.intValue() == 0)
				this.activity.suggests.clear();
			if ((result.list != null) && (result.list.size() > 0)) {
				this.activity.suggests.addAll(result.list);
				// A short page means there is nothing more to load
				if (result.list.size() < 10)
					this.activity.suggestListView.hideFooter();
				else
					this.activity.suggestListView.showFooter();
				// Posting delays the selection until after notifyDataSetChanged below has been
				// applied to the list.
				if (this.offset.intValue() == 0)
					this.activity.suggestListView.post(new ScrollToFirstRunnable(this));
			} else {
				this.activity.suggestListView.hideFooter();
			}
			this.activity.suggestAdapter.notifyDataSetChanged();
		} else {
			super.handleResult(result);
			// On failure the list is enabled only when it holds more than three items: with 4
			// items it is enabled, with 3 it is disabled.
			if (this.activity.suggests.size() > 3)
				this.activity.suggestListView.setEnabled(true);
			else {
				this.activity.suggestListView.setEnabled(false);
			}
			this.activity.suggestListView.hideFooter();
		}
		// This check runs after both branches, so a failed first load that leaves no items shows
		// the add button.
		if ((this.activity.suggests == null) || (this.activity.suggests.size() == 0)) {
			this.activity.suggestListView.setVisibility(View.GONE);
			this.activity.emptyAddButton.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.suggestListView.setVisibility(View.VISIBLE);
		this.activity.emptyAddButton.setVisibility(View.GONE);
	}
}
