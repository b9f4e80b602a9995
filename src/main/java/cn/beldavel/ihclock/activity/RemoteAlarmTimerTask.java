/*
 * TimerTask whose run, on the Timer's background thread, sends a message with code 1 to the remote
 * alarm activity's handler.
 */
package cn.beldavel.ihclock.activity;

import android.os.Message;

import java.util.TimerTask;

final class RemoteAlarmTimerTask extends TimerTask {

	final ClockAlarmRemoteActivity remoteAlarmActivity;

	RemoteAlarmTimerTask(
			final ClockAlarmRemoteActivity remoteAlarmActivity){

		this.remoteAlarmActivity = remoteAlarmActivity;
	}

	@Override
	public final void run() {
		final Message message = new Message();
		message.what = 1;
		remoteAlarmActivity.handler.sendMessage(message);
	}
}
