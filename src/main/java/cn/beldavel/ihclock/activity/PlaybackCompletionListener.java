/*
 * Receives MediaPlayer completion events for the ringtone activity, whose reference it keeps;
 * completion changes no state.
 */
package cn.beldavel.ihclock.activity;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final ClockSetRingtoneActivity ringtoneActivity;

	PlaybackCompletionListener(ClockSetRingtoneActivity ringtoneActivity) {
		this.ringtoneActivity = ringtoneActivity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
	}
}
