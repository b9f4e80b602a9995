/*
 * Keeps the clock list in step with its paged scroll layout. Page changes record the click time
 * and load content lazily. A settled page either starts the refresh or closes the main activity's
 * item dialog, and then selects the matching tab.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.ihclock.view.OnValueChangeListener;

final class ClockListPagingListener implements OnValueChangeListener {

	final ClockListActivity clockListActivity;

	ClockListPagingListener(
			final ClockListActivity activity) {

		clockListActivity = activity;
	}

	@Override
	public final void onValueChanged(int value) {
		// ClockListRefreshHandler reads this stamp and holds off redrawing the card for one second
		// after a page change, unless a load happened within two seconds.
		clockListActivity.lastClickTime = System.currentTimeMillis();
		// Value 0 loads send logs. The last screen loads the grid only when it has no items.
		if (value == 0) {
			clockListActivity.loadSendLogs();
		} else if (value == clockListActivity.scrollLayout.getLastScreenIndex()) {
			if (clockListActivity.gridItems.length == 0) {
				clockListActivity.loadGridAdapter();
			}
		}
	}

	@Override
	public final void onValueSettled(int value) {
		if (value == 1) {
			// Stamping the load time lets the refresh handler redraw the card right away, even
			// though a page change just happened.
			clockListActivity.lastLoadTime = System.currentTimeMillis();
			clockListActivity.handler.post(clockListActivity.refreshTask);
		}else {
			if(IHClockActivity.mainActivity != null){
				IHClockActivity.mainActivity.dismissItemDialog();
			}
		}
		clockListActivity.selectTab(value);
	}
}
