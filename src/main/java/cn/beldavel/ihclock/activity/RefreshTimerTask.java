/*
 * Timer task that sends a message with what set to 1 to the activity's uiHandler, which takes the
 * work off the timer thread.
 */
package cn.beldavel.ihclock.activity;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	final ClockAlarmLocalActivity activity;

	RefreshTimerTask(ClockAlarmLocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		activity.uiHandler.sendMessage(message);
	}
}
