/*
 * Shared by the month and day wheels; any call makes MonthDayPicker2 recompute the day count, the
 * year and the day label.
 */
package cn.beldavel.ihclock.item;

import kankan.wheel.widget.b;

final class MonthDayListener implements b {
    final MonthDayPicker2 owner;

    MonthDayListener(MonthDayPicker2 owner) {
        this.owner = owner;
    }

    @Override
    public void a(int newValue) {
        owner.refreshDays();
    }
}
