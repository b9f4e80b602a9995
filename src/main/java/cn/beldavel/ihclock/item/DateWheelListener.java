/*
 * Sends every handler call to CycleDatePicker.updateWheels; one instance serves all four date
 * wheels.
 */
package cn.beldavel.ihclock.item;

final class DateWheelListener implements kankan.wheel.widget.b {

	final CycleDatePicker owner;

	DateWheelListener(CycleDatePicker owner) {
		this.owner = owner;
	}

	@Override
	public void a(int position) {
		owner.updateWheels();
	}
}
