/*
 * Reports a DateTimePicker's hour and minute to its callback as event 7 in milliseconds past
 * midnight, e.g. 07:30 gives 27,000,000.
 */
package cn.beldavel.ihclock.item;

final class DateTimeListener implements kankan.wheel.widget.b {

	final DateTimePicker owner;

	DateTimeListener(DateTimePicker owner) {
		this.owner = owner;
	}

	@Override
	public void a(int position) {
		if (owner.callback != null) {
			owner.callback.onParentEvent(null, (byte) 7, 3600000l * owner.hourWheel.getCurrentItem()
					+ 60000l * owner.minuteWheel.getCurrentItem(), null, null);
		}
	}
}
