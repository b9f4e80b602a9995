/*
 * Forwards each call of a from the wheel widget to its owner's updateDayWheel, ignoring the value.
 */
package cn.beldavel.ihclock.item;

final class DatePickerListener implements kankan.wheel.widget.b {

	final DatePickerView owner;

	DatePickerListener(DatePickerView view) {
		this.owner = view;
	}

	@Override
	public void a(int value) {
		this.owner.updateDayWheel();
	}

}
