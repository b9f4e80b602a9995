/*
 * Runnable that, when run, sends an empty message with code 1 to the clock list activity's
 * handler.
 */
package cn.beldavel.ihclock.activity;

final class ClockListStartTask implements Runnable {

	final ClockListActivity clockListActivity;

	ClockListStartTask(
			final ClockListActivity activity) {

		clockListActivity = activity;
	}

	@Override
	public final void run() {
		clockListActivity.handler.sendEmptyMessage(1);
	}
}
