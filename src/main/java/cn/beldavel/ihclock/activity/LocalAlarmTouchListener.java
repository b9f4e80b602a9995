/*
 * Touch listener for the local alarm screen. A finger-down stops the alarm when vibrateOnly is set
 * and starts it otherwise, and that event is consumed. All other touch actions are returned
 * unconsumed.
 */
package cn.beldavel.ihclock.activity;

import android.view.MotionEvent;
import android.view.View;

final class LocalAlarmTouchListener implements View.OnTouchListener {

	final ClockAlarmLocalActivity localAlarmActivity;

	LocalAlarmTouchListener(
			final ClockAlarmLocalActivity activity) {

		localAlarmActivity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				if(localAlarmActivity.vibrateOnly){
					localAlarmActivity.onAlarmStopped();
				}else{
					localAlarmActivity.onAlarmStarted();
				}
				ret = true;
				break;
		}

		return ret;
	}
}
