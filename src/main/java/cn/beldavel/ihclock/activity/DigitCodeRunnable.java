/*
 * One tick of the code-reveal animation on RegisterActivity's nine digit views. digitIndex counts
 * ticks and digitLimit counts the digits already fixed. While fewer than nine are fixed, the tick
 * reposts resetTask after 100 ms. Once all nine are fixed, it shows the code and calls
 * onCodeRevealed.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.ihclock.R;

final class DigitCodeRunnable implements Runnable {
	final RegisterActivity activity;

	DigitCodeRunnable(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.digitIndex = (1 + this.activity.digitIndex);
		// Every fifth tick the next digit of the code is fixed in place
		if (this.activity.digitIndex >= 5L) {
			this.activity.digitIndex = 0;
			// digitAt supplies the real digit for the position being fixed, and the view is then
			// recolored to mark it as settled.
			this.activity.digitViews[this.activity.digitLimit].setText(this.activity.digitAt(this.activity.digitLimit));
			this.activity.digitViews[this.activity.digitLimit].setTextColor(this.activity.getResources().getColor(R.color.text_sn_selector));
			this.activity.digitLimit = (1 + this.activity.digitLimit);
		}
		if (this.activity.digitLimit < 9) {
			for (int i = this.activity.digitLimit; i < 9; i++) {
				// Each unfixed position gets a random value from 0 to 9; a value equal to the one
				// shown is redrawn once, so a repeat can still happen.
				String value = Integer.toString((int) Math.round(9.0D * Math.random()));
				if (this.activity.digitViews[i].getText().equals(value)) {
					value = Integer.toString((int) Math.round(9.0D * Math.random()));
				}
				this.activity.digitViews[i].setText(value);
			}

			this.activity.handler.postDelayed(this.activity.resetTask, 100L);
			return;
		}

		this.activity.showCode(this.activity.code);
		this.activity.onCodeRevealed();
	}
}
