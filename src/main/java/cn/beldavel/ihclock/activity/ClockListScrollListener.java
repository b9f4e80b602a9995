/*
 * Scroll listener for the clock list's send log list. While the activity's refreshNeeded is set,
 * every scroll event hides the hint card on each visible row. When a touch scroll begins and no
 * refresh is pending, the activity is notified.
 */
package cn.beldavel.ihclock.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import cn.beldavel.ihclock.adapter.HintCardView;

final class ClockListScrollListener implements OnScrollListener {

	final ClockListActivity clockListActivity;

	ClockListScrollListener(
			final ClockListActivity activity) {

		clockListActivity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstItem, int visibleCount, int totalCount) {
		if (clockListActivity.refreshNeeded) {
			final int childCount = clockListActivity.sendLogList.getChildCount();
			// Only rows currently attached to the list are its children, so rows outside the
			// visible window are left alone. Each row's tag must be a HintCardView, or the cast
			// fails.
			for (int i = 0; i < childCount; i++) {
				((HintCardView)clockListActivity.sendLogList.getChildAt(i).getTag()).hide();
			}
		}

		if(IHClockActivity.mainActivity != null){
			if(firstItem > 15){
				MainActivity.noop();
			}else{
				MainActivity.noop();
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int state) {
		switch (state) {

			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (!clockListActivity.refreshNeeded) {
					clockListActivity.onListScrollStarted();
				}
				break;
		}
	}
}
