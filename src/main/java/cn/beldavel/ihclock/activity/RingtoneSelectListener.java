/*
 * Ignores in-between value changes and refreshes the ringtone activity's list only when a value
 * settles, passing that value to refreshList.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.ihclock.view.OnValueChangeListener;

final class RingtoneSelectListener implements OnValueChangeListener {
	final ClockSetRingtoneActivity ringtoneActivity;

	RingtoneSelectListener(ClockSetRingtoneActivity ringtoneActivity) {
		this.ringtoneActivity = ringtoneActivity;
	}

	@Override
	public final void onValueChanged(int value) {
	}

	@Override
	public final void onValueSettled(int value) {
		ringtoneActivity.refreshList(value);
	}

}
