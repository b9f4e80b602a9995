package cn.beldavel.ihclock.view;

final class RefreshRunnable implements Runnable {

	final PullToRefreshAndMoreListView list;

	RefreshRunnable(PullToRefreshAndMoreListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		// The refreshing header is shown before the header gate is hidden.
		list.showRefreshingHeader();
		list.hideHeaderGate();

		// Moves the list selection to position 1, past position 0.
		list.setSelection(1);
	}

}
