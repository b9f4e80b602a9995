/*
 * Click listener for the local alarm screen that performs four steps in order. It passes its
 * stored alarm key to SmsContacts.dialNumber, starts the clock service with code 4 and false,
 * finishes the activity's clock, and then closes the activity.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.ihclock.helper.ClockHelper;

final class LocalAlarmDismissListener implements android.view.View.OnClickListener {

	final ClockAlarmLocalActivity localAlarmActivity;
	private final String alarmKey;

	LocalAlarmDismissListener(
			final ClockAlarmLocalActivity activity,
			final String alarm) {

		localAlarmActivity = activity;
		alarmKey = alarm;
	}

	@Override
	public final void onClick(View view) {
		SmsContacts.dialNumber(alarmKey, localAlarmActivity);
		ClockHelper.startClockService(
				localAlarmActivity,
				(byte) 4,
				false);

		ClockHelper.finishClock(
				localAlarmActivity.clock);

		localAlarmActivity.finish();
	}
}
