package cn.beldavel.ihclock.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final PullToRefreshAndMoreListView list;

	RetryClickListener(PullToRefreshAndMoreListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		// Does nothing while headerState is 4. Otherwise showRefreshingHeader must run before
		// triggerRefresh.
		if(list.headerState != 4) {
			list.showRefreshingHeader();
			list.triggerRefresh();
		}
	}
}
