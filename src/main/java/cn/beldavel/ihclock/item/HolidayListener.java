/*
 * Listener handed to the holiday wheel; any call refreshes HolidayPicker's date text and ignores
 * the value passed in.
 */
package cn.beldavel.ihclock.item;

import kankan.wheel.widget.b;

final class HolidayListener implements b {
    final HolidayPicker owner;

    HolidayListener(HolidayPicker owner) {
        this.owner = owner;
    }

    @Override
    public void a(int newValue) {
        owner.updateDateText();
    }
}
