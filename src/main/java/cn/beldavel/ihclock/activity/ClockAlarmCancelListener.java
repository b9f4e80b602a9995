/*
 * Dialog button handler for ClockAlarmLocalActivity that dismisses the dialog, ends the activity's
 * current clock through ClockHelper, starts the clock service with code 4 and closes the activity.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

import cn.beldavel.ihclock.helper.ClockHelper;

final class ClockAlarmCancelListener implements DialogInterface.OnClickListener {
    final ClockAlarmLocalActivity activity;

    ClockAlarmCancelListener(ClockAlarmLocalActivity clockalarmlocalactivity) {
        super();
        activity = clockalarmlocalactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ClockHelper.finishClock(activity.clock);
        ClockHelper.startClockService(activity, (byte) 4, false);
        activity.finish();
    }
}
