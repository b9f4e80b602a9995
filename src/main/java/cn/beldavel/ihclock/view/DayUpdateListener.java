/*
 * Forwards each change reported by a wheel to DateWheelDialog.updateDayWheel, so picking a year or
 * month resizes the day wheel; the new value itself is ignored.
 */
package cn.beldavel.ihclock.view;

final class DayUpdateListener implements kankan.wheel.widget.b {

	final DateWheelDialog dialog;

	DayUpdateListener(DateWheelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void a(int newValue) {
		dialog.updateDayWheel();
	}

}
