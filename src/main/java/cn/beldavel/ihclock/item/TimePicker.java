/*
 * Edits the time-of-day part of settingTime, the remainder below 86,400,000, with hour and minute
 * wheels. applyToClock keeps any whole-day multiple above that remainder, such as the day count
 * MonthDayPicker writes. TimeListener reports wheel changes to the callback.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.entity.MaClock;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 选择一天内的一个时间
 *
 */
public final class TimePicker extends BaseClockEditor {

	/**
	 * Package-private so TimeListener can read them.
	 */
	WheelView hourWheel, minuteWheel;
	public TimePicker (Context context) {
		super(context);
		defaultType = 1;
		LayoutInflater inflier = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflier.inflate(R.layout.time_panel, this, true);
		hourWheel = (WheelView) findViewById(R.id.hour_wheel);
		minuteWheel = (WheelView) findViewById(R.id.minute_wheel);
		
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
		hourAdapter.a(Typeface.SERIF);
		hourAdapter.a(UiUtil.dpToPx(40));
		hourWheel.a(hourAdapter);
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
		minuteAdapter.a(Typeface.SERIF);
		minuteAdapter.a(UiUtil.dpToPx(40));
		minuteWheel.a(minuteAdapter);
		hourWheel.a(true);
		minuteWheel.a(true);
		setType((byte) 1);
		
		kankan.wheel.widget.b listener = new TimeListener(this);
		hourWheel.a(listener);
		minuteWheel.a(listener);
	}
	

	@Override
	public void bindClock(MaClock clock) {
		super.bindClock(clock);
		if (clock.settingTime != null && clock.settingTime != 0){
			// Hour and minute come from the remainder within a day, e.g. 2 × 86,400,000 +
			// 27,000,000 gives 7 and 30.
			long hour = (clock.settingTime % 86400000L - (clock.settingTime % 86400000L % 3600000L)) / 3600000L;
			long minute = clock.settingTime % 3600000L / 60000;
			hourWheel.a((int) hour);
			minuteWheel.a((int) minute);
		} else {
			
			// With no saved time, wake-up reminders default to 07:30 and countdowns to 00:10;
			// other kinds use the current time.
			if(clock.schemeType == ReminderKind.GET_UP.getTypeCode()){
				hourWheel.a(7);
				minuteWheel.a(30);
				return;
			}
			if(clock.schemeType == ReminderKind.COUNT_DOWN.getTypeCode()){
				hourWheel.a(0);
				minuteWheel.a(10);
				return;
			}
			
			Calendar c = Calendar.getInstance();
			hourWheel.a(c.get(Calendar.HOUR_OF_DAY));
			minuteWheel.a(c.get(Calendar.MINUTE));

		}
		
	}
	/**
	 * Keeps the whole-day part and replaces the time of day, e.g. 2 × 86,400,000 plus any old
	 * time, with 07:30 picked, becomes 172,800,000 + 27,000,000.
	 */
	@Override
	public boolean applyToClock(MaClock clock, boolean force) {
		if (clock.settingTime == null || clock.settingTime == 0) {
			clock.settingTime = 0l;
		} else {
			clock.settingTime = clock.settingTime - clock.settingTime % 86400000L;
		}
		clock.settingTime = clock.settingTime + 3600000l * hourWheel.getCurrentItem() + 60000l * minuteWheel.getCurrentItem();
		
		return true;
	}
	
}
