/*
 * Copies each SeekBar progress value into the ringtone activity's alarmVolume as it changes,
 * whether the change came from the user or from code; touch start and stop are ignored.
 */
package cn.beldavel.ihclock.activity;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ClockSetRingtoneActivity ringtoneActivity;

	VolumeSeekListener(ClockSetRingtoneActivity ringtoneActivity) {
		this.ringtoneActivity = ringtoneActivity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		ringtoneActivity.alarmVolume = progress;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
