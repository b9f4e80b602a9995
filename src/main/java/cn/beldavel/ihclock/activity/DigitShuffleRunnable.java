/*
 * One tick of the digit shuffle on RegisterActivity. It asks for a new code when no request is
 * running and more than one second has passed since startTime. It then fills all nine digit views
 * with random values from 0 to 9 and reposts tickTask 100 ms later.
 */
package cn.beldavel.ihclock.activity;

final class DigitShuffleRunnable implements Runnable {
	final RegisterActivity activity;

	DigitShuffleRunnable(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if ((!this.activity.requesting) && (System.currentTimeMillis() - this.activity.startTime > 1000L)) {
			this.activity.requestNewCode();
		}
		for (int i = 0; i < 9; i++) {
			int value = (int) Math.round(Math.random() * 9.0D);
			this.activity.digitViews[i].setText(Integer.toString(value));
		}
		this.activity.handler.postDelayed(this.activity.tickTask, 100L);
	}

}
