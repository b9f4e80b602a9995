/*
 * Runnable that rebuilds the clock list's grid by calling the activity's loadGridAdapter each time
 * it runs.
 */
package cn.beldavel.ihclock.activity;

final class ClockListRefreshTask implements Runnable {

	final ClockListActivity clockListActivity;

	ClockListRefreshTask(
			final ClockListActivity activity) {

		clockListActivity = activity;
	}

	@Override
	public final void run() {
		clockListActivity.loadGridAdapter();
	}
}
