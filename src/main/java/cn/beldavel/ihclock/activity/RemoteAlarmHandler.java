/*
 * Handler for the remote alarm screen that acts on message code 1, the code RemoteAlarmTimerTask
 * sends. It cancels the activity's timer and, if the wake lock is still held, re-enables the
 * keyguard and releases the lock.
 */
package cn.beldavel.ihclock.activity;

import android.os.Handler;
import android.os.Message;

import cn.beldavel.android.log.Logger;

final class RemoteAlarmHandler extends Handler {

	final ClockAlarmRemoteActivity remoteAlarmActivity;

	RemoteAlarmHandler(
			final ClockAlarmRemoteActivity activity) {

		remoteAlarmActivity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {

			case 1:
				remoteAlarmActivity.timer.cancel();
				if (remoteAlarmActivity.wakeLock != null && remoteAlarmActivity.wakeLock.isHeld()) {
					Logger.logInfo("mWakeLock.isHeld()");
					remoteAlarmActivity.keyguardLock.reenableKeyguard();
					// Both fields are set to null after release, so a later message with code 1
					// skips this block.
					remoteAlarmActivity.keyguardLock = null;
					remoteAlarmActivity.wakeLock.release();
					remoteAlarmActivity.wakeLock = null;
				}
				break;
		}

		super.handleMessage(msg);
	}
}
