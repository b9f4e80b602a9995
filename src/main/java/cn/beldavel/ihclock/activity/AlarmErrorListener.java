/*
 * On a media playback error, logs the error code and resets the player that the alarm activity
 * holds.
 */
package cn.beldavel.ihclock.activity;

import android.media.MediaPlayer;

import cn.beldavel.android.log.Logger;

final class AlarmErrorListener implements MediaPlayer.OnErrorListener {
	final ClockAlarmBaseActivity activity;

	AlarmErrorListener(ClockAlarmBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.logErrorWithTag("onError", Integer.toString(what));
		// Resetting returns the player to its idle state; returning true marks the error as
		// handled, so no completion callback follows it.
		this.activity.mediaPlayer.reset();
		return true;
	}

}
