/*
 * Touch listener that closes the remote alarm activity on a finger-down and consumes that event.
 * Every other touch action is returned unconsumed.
 */
package cn.beldavel.ihclock.activity;

import android.view.MotionEvent;
import android.view.View;

final class RemoteAlarmTouchListener implements View.OnTouchListener {

	final ClockAlarmRemoteActivity remoteAlarmActivity;

	RemoteAlarmTouchListener(
			final ClockAlarmRemoteActivity activity) {

		remoteAlarmActivity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				remoteAlarmActivity.finish();
				ret = true;
				break;
		}

		return ret;
	}
}
