/*
 * Touch listener for the SMS preview screen. A finger-down finishes the activity and is consumed.
 * Other actions return false, so the view still receives them.
 */
package cn.beldavel.ihclock.activity;

import android.view.MotionEvent;
import android.view.View;

final class SmsPreviewTouchListener implements android.view.View.OnTouchListener {

	final ClockAlarmSmsPreviewActivity smsPreviewActivity;

	SmsPreviewTouchListener(
			final ClockAlarmSmsPreviewActivity activity) {

		smsPreviewActivity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				smsPreviewActivity.finish();
				ret = true;
				break;
		}

		return ret;
	}
}
