/*
 * Timer task that posts message code 3 to uiHandler. ClockAlarmHandler then ends the clock and
 * closes the activity on the handler's thread.
 */
package cn.beldavel.ihclock.activity;

import android.os.Message;

import java.util.TimerTask;

final class ClockAlarmTimeoutTask extends TimerTask {
    final ClockAlarmLocalActivity activity;

    ClockAlarmTimeoutTask(ClockAlarmLocalActivity clockalarmlocalactivity) {
        super();
        activity = clockalarmlocalactivity;
    }

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 3;
        activity.uiHandler.sendMessage(message);
    }
}
