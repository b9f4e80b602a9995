/*
 * Forwards each wheel change to the HolidayItem's callback as event 6, adding one to turn the
 * zero-based position into a count.
 */
package cn.beldavel.ihclock.item;

final class HolidayWheelChangedListener implements kankan.wheel.widget.b {
	final HolidayItem item;

	HolidayWheelChangedListener(HolidayItem holidayItem) {
		this.item = holidayItem;
	}

	/**
	 * 滚轮数字改变事件监听
	 */
	@Override
	public final void a(int val) {
		if (item.callback != null) {
			item.callback.onParentEvent(null, (byte) 6, val + 1, "", null);
		}
	}
}
