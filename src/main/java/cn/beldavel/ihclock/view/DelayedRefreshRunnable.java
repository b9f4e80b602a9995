package cn.beldavel.ihclock.view;

final class DelayedRefreshRunnable implements Runnable {

	final PullToRefreshAndMoreListView list;

	DelayedRefreshRunnable(PullToRefreshAndMoreListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		// Leaves only the header at rest. Unlike RefreshRunnable, it leaves the gate and
		// selection alone.
		list.resetHeader();
	}
}
