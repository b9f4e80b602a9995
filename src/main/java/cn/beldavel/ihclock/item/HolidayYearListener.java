/*
 * Listener handed to the year wheel. It takes the name under the holiday wheel, when that index
 * lies inside holidayNames, and reloads the list with it so the same holiday stays selected for
 * the new year.
 */
package cn.beldavel.ihclock.item;

import kankan.wheel.widget.b;

final class HolidayYearListener implements b {
    final HolidayPicker owner;

    HolidayYearListener(HolidayPicker owner) {
        this.owner = owner;
    }

    @Override
    public void a(int newValue) {
        int index = owner.holidayWheel.getCurrentItem();
        String holiday = null;
        if (this.owner.holidayNames != null && this.owner.holidayNames.length > index) {
            holiday = this.owner.holidayNames[index];
        }
        owner.loadHolidays(holiday);
    }
}
