/*
 * Opens the time picker for a TimeSettingView. It passes the day offset only when the clock type
 * uses one, plus the current time of day and a confirm listener that writes the picks back to the
 * view.
 */
package cn.beldavel.ihclock.item;

import android.view.View;

import cn.beldavel.ihclock.view.TimePickerDialog;

final class TimeClickListener implements View.OnClickListener {
	final TimeSettingView owner;

	TimeClickListener(TimeSettingView s) {
		owner = s;
	}

	@Override
	public final void onClick(View view) {
		// The dialog is kept on the owner so that TimeWheelConfirmListener can dismiss it.
		owner.wheelDialog = new TimePickerDialog(owner.getContext(),
				owner.hasDayOffset ? Integer.valueOf(owner.dayOffset) : (Integer)null,
						owner.timeOfDay, new TimeWheelConfirmListener(this));
		owner.wheelDialog.show();
	}
}
