/*
 * Reports TimePicker's hour and minute to its callback as event 7 in milliseconds past midnight,
 * e.g. 00:10 gives 600,000.
 */
package cn.beldavel.ihclock.item;

final class TimeListener implements kankan.wheel.widget.b {

	final TimePicker owner;
	TimeListener(TimePicker owner) {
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
