/*
 * Confirms a pick in TimeSettingView's picker. It reads the hour, minute and optional day wheels
 * from the tags on the clicked view, stores the time of day and day offset on the view, refreshes
 * it, and closes the dialog.
 */
package cn.beldavel.ihclock.item;

import android.view.View;

import kankan.wheel.widget.WheelView;

import cn.beldavel.ihclock.R;

final class TimeWheelConfirmListener implements View.OnClickListener {
	final TimeClickListener owner;

	TimeWheelConfirmListener(TimeClickListener t) {
		owner = t;
	}

	@Override
	public final void onClick(View view) {
		WheelView hourWheel = (WheelView) view.getTag(R.id.wvHH);
		WheelView minuteWheel = (WheelView) view.getTag(R.id.wvMM);
		// An hour of 14 and a minute of 45 give 53,100,000 ms.
		owner.owner.timeOfDay = (hourWheel.getCurrentItem() * 3600000L
				+ (minuteWheel.getCurrentItem() * 60000L) );
		WheelView dayWheel = (WheelView) view.getTag(R.id.wvDD);
		// The day wheel is missing when the clock has no day offset, and the stored offset is then
		// kept.
		if (dayWheel != null) {
			// Item n becomes offset 7-n, so refreshDisplay's dayNames[7 - dayOffset] shows
			// dayNames[n], the label at the wheel position. Any item above 7 becomes -1, which is
			// send now.
			if (dayWheel.getCurrentItem() <= 7)
				owner.owner.dayOffset = 7 - dayWheel.getCurrentItem();
			else {
				owner.owner.dayOffset = -1;
			}
		}
		// The refresh runs before the dismiss, so the labels and the parent events reflect the new
		// pick.
		owner.owner.refreshDisplay();
		owner.owner.wheelDialog.dismiss();
	}
}
