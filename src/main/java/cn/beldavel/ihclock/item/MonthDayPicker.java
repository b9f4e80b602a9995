/*
 * Edits the day-of-month part of settingTime, stored as the day number (1 to 31) times 86,400,000
 * plus a time of day below that. bindClock turns the whole-day count into a wheel index, and
 * applyToClock replaces it while keeping the remainder.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 选择每月第几天
 *
 */
public final class MonthDayPicker extends BaseClockEditor {

	private WheelView dayWheel;
	public MonthDayPicker (Context context) {
		super(context);
		defaultType = 1;
		LayoutInflater inflier = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflier.inflate(R.layout.time_day_panel, this, true);
		dayWheel = (WheelView) findViewById(R.id.day_wheel);
		
		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 31, "%02d");
		dayAdapter.a(Typeface.SERIF);
		dayAdapter.a(UiUtil.dpToPx(40));
		dayWheel.a(dayAdapter);
		dayWheel.a(true);
		setType((byte) 1);
	}

	@Override
	public void bindClock(MaClock clock) {
		super.bindClock(clock);
		
		if (clock.settingTime != null && clock.settingTime != 0){
			// Whole days give the day number, e.g. 5 × 86,400,000 + 30,600,000 gives 5, so index
			// 4.
			int i = (int) ((clock.settingTime - (clock.settingTime % 86400000L)) / 86400000L);
			dayWheel.a(i - 1);
		} else {
			Calendar c = Calendar.getInstance();
			dayWheel.a(c.get(Calendar.DAY_OF_MONTH) - 1);
		}
	}
	@Override
	public boolean applyToClock(MaClock clock, boolean force) {
		if (clock.settingTime == null || clock.settingTime == 0) {
			clock.settingTime = 0l;
		} else {
			// Keeps the time of day and drops the old day count before the new one is added.
			clock.settingTime = clock.settingTime % 86400000L;
		}
		clock.settingTime = clock.settingTime + (dayWheel.getCurrentItem() + 1) * 86400000L;
		
		return true;
	}
}
