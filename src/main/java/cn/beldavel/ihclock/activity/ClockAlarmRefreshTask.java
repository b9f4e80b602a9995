/*
 * Timer task that posts message code 2 to the activity's uiHandler. The wake-lock cleanup in
 * ClockAlarmHandler then runs on the handler's thread, not the timer thread.
 */
package cn.beldavel.ihclock.activity;

import android.os.Message;

import java.util.TimerTask;

final class ClockAlarmRefreshTask extends TimerTask {
    final ClockAlarmLocalActivity activity;

    ClockAlarmRefreshTask(ClockAlarmLocalActivity clockalarmlocalactivity) {
        super();
        activity = clockalarmlocalactivity;
    }

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 2;
        activity.uiHandler.sendMessage(message);
    }
}
