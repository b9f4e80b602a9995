package cn.beldavel.ihclock.view;

final class RefreshRunnable implements Runnable {

	final PullToRefreshAndMoreListView list;

	RefreshRunnable(PullToRefreshAndMoreListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		// The finished load leaves the header at rest before the spacer is trimmed to the rows, so
		// that position 1 can hide the header; the selection below then posts no further runnable.
		list.resetHeader();
		PullToRefreshAndMoreListView.adjustSpacerHeight(list);
		PullToRefreshAndMoreListView.skipNextSelection(list);

		// Moves the list selection to position 1, past position 0.
		list.setSelection(1);
	}

}
