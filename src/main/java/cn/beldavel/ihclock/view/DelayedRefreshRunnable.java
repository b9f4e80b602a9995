package cn.beldavel.ihclock.view;

final class DelayedRefreshRunnable implements Runnable {

	final PullToRefreshAndMoreListView list;

	DelayedRefreshRunnable(PullToRefreshAndMoreListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		// Shows only the refreshing header. Unlike RefreshRunnable, it leaves the gate and
		// selection alone.
		list.showRefreshingHeader();
	}
}
