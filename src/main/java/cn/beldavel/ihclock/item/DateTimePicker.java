/*
 * Picks an absolute date and time from a day wheel of 30 labels starting today plus hour and
 * minute wheels. bindClock reads settingTime as either a full timestamp or an offset within a day,
 * or falls back to defaults chosen by reminder kind. applyToClock writes a full timestamp back.
 * DateTimeListener reports hour and minute changes to the callback.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.entity.MaClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 选择某天的某时
 *
 */
public final class DateTimePicker extends BaseClockEditor {

	/**
	 * Package-private so DateTimeListener can read them.
	 */
	WheelView hourWheel, minuteWheel;
	private WheelView dayOffsetWheel;
	public DateTimePicker (Context context) {
		super(context);
		defaultType = 1;
		LayoutInflater inflier = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflier.inflate(R.layout.date_time_panel, this, true);
		hourWheel = (WheelView) findViewById(R.id.hour_wheel);
		minuteWheel = (WheelView) findViewById(R.id.minute_wheel);
		dayOffsetWheel = (WheelView) findViewById(R.id.day_wheel);
		
		// Labels are built once, relative to the day the picker is created: indexes 0 to 2 use the
		// today, tomorrow and next-day strings, later ones the formatted month, day and weekday.
		String[] day = new String[30];
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("MM\u6708dd\u65e5");
		Resources resources = getContext().getResources();
		for (int i = 0; i < 30; i++) {
			if (i == 0) { 
				day[i] = "\u3000\u3000\u3000\u3000 " + resources.getString(R.string.today);
			} else if (i == 1) {
				day[i] = "\u3000\u3000\u3000\u3000 " + resources.getString(R.string.tomorrow);
			} else if (i == 2) {
				day[i] = "\u3000\u3000\u3000\u3000 " + resources.getString(R.string.the_next_day);
			} else {
				// Weekday names are indexed by DAY_OF_WEEK minus 1, so Sunday (1) maps to the
				// first entry.
				day[i] = sdf.format(c.getTime()) + " " + resources.getStringArray(R.array.week)[c.get(Calendar.DAY_OF_WEEK) - 1];
			}
			c.add(Calendar.DAY_OF_YEAR, 1);
		}

		ArrayWheelAdapter datesAdapter = new ArrayWheelAdapter<>(getContext(), day);
		datesAdapter.a(Typeface.SERIF);
		datesAdapter.a(UiUtil.dpToPx(40));
		datesAdapter.a();
		dayOffsetWheel.a(datesAdapter);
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
		
		kankan.wheel.widget.b listener = new DateTimeListener(this);
		hourWheel.a(listener);
		minuteWheel.a(listener);
	}

	@Override
	public void bindClock(MaClock clock) {
		super.bindClock(clock);
		
		if(clock.settingTime != null && clock.settingTime != 0) {
			Calendar c = Calendar.getInstance();
			// Values above one day are read as full timestamps, smaller ones as milliseconds into
			// today, e.g. 30,600,000 gives 08:30.
			if (clock.settingTime > 86400000L) {
				c.setTimeInMillis(clock.settingTime);
			} else {
				c.set(Calendar.HOUR_OF_DAY, (int) (clock.settingTime / 3600000L));
				c.set(Calendar.MINUTE, (int) (clock.settingTime % 3600000L / 60000));
			}
			hourWheel.a(c.get(Calendar.HOUR_OF_DAY));
			minuteWheel.a(c.get(Calendar.MINUTE));
			
			long today = DateUtil.getDayStart(System.currentTimeMillis());
			long settingTime = DateUtil.getDayStart(clock.settingTime);
			// The day wheel is passed the whole days from today, rounded so a 23-hour day still
			// counts as one; today or earlier, including a bare time of day, gives 0.
			if (settingTime <= today) {
				dayOffsetWheel.a(0);
			} else {
				dayOffsetWheel.a((int) Math.round((settingTime - today) / 86400000.0));
			}
		} else {
			if (clock.schemeType == ReminderKind.ONCE.getTypeCode()) {
				Calendar c = Calendar.getInstance();
				// 如果是一次性事件，默认时间为当前时间之后最近的半点或整点；
				// 如当前时间为18:10，设定时间为18:30
				// 如当前时间为18:30，设定时间为19:00
				// 如当前时间为23:30，设定时间为23:59
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				// Besides the cases above, 09:05 becomes 09:30 and 23:45 becomes 23:59, because
				// the hour wheel stops at 23.
				if (minute >= 30) {
					hour++;
					if (hour > 23) {
						hour = 23;
						minute = 59;
					} else {
						minute = 0;
					}
				} else {
					minute = 30;
				}
				hourWheel.a(hour);
				minuteWheel.a(minute);
			} else {
				// 设定时间为当前时间
				Calendar c = Calendar.getInstance();
				hourWheel.a(c.get(Calendar.HOUR_OF_DAY));
				minuteWheel.a(c.get(Calendar.MINUTE));
				
			}
			dayOffsetWheel.a(0);
		}
		
	}
	/**
	 * Starts from now, replaces hour and minute, adds the day offset and zeroes the seconds; the
	 * result is a full timestamp, so bindClock later takes its above-one-day path.
	 */
	@Override
	public boolean applyToClock(MaClock clock, boolean force) {
		Calendar s = Calendar.getInstance();
		s.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
		s.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
		s.add(Calendar.DAY_OF_YEAR, dayOffsetWheel.getCurrentItem());
		s.set(Calendar.SECOND, 0);
		clock.settingTime = s.getTimeInMillis();
		return true;
	}
}
