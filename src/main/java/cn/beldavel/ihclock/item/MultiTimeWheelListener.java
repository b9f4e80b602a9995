/*
 * Confirms a time pick for one row of a MultiTimeSettingView. It builds a time offset from the
 * hour and minute wheels, which the dialog attaches as tags. Then it stores the formatted time in
 * the owner's array and label and closes the dialog.
 */
package cn.beldavel.ihclock.item;

import android.view.View;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.R;
import kankan.wheel.widget.WheelView;

final class MultiTimeWheelListener implements View.OnClickListener {

	private final int index;
	final MultiTimeSettingView owner;

	MultiTimeWheelListener(MultiTimeSettingView settingView, int idx) {
		owner = settingView;
		index = idx;
	}

	@Override
	public final void onClick(View view) {
		WheelView hWheel = (WheelView) view.getTag(R.id.wvHH);
		WheelView minuteWheel = (WheelView) view.getTag(R.id.wvMM);
		// The value is milliseconds from midnight: hour 7 and minute 30 give 7*3600000 + 30*60000
		// = 27,000,000.
		long timeValue = (hWheel.getCurrentItem() * 3600000L
				+ (minuteWheel.getCurrentItem() * 60000L));
		// The times array is updated along with the label, because applyToClock reads the array
		// and not the text.
		owner.times[index] = DateUtil.formatTimeOffset(timeValue);
		owner.timeTexts[index].setText(owner.times[index]);
		owner.wheelDialog.dismiss();
	}
}
