/*
 * Edits a clock's yearly date as a month and day on either solar or lunar wheels, with a once or
 * repeat choice. bindClock loads the checkboxes, isLunar and baseTime from the clock, then
 * refreshPickers shows the matching rows and feeds baseTime's month and day to the wheels. Every
 * wheel change reaches updateWheels through DateWheelListener, and updateWheels resizes the day
 * wheel, sets the zodiac label and rewrites baseTime. applyToClock combines the wheels, timeOffset
 * and the clock's time of day into the next future occurrence.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.LunarUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.schedule.YearlyScheme;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public final class CycleDatePicker extends BaseClockEditor implements View.OnClickListener {
	private CheckBox onceCheck, repeatCheck, lunarCheck;
	private WheelView monthWheel, dayWheel, lunarMonthWheel, lunarDayWheel;
	private LinearLayout onceLayout, repeatLayout, lunarLayout;
	private RelativeLayout solarMonthRow, solarDayRow, lunarMonthRow, lunarDayRow;
	private TextView zodiacText;
	private String[] zodiacNames;
	private String[] lunarDayNames;
		
	/**
	 * Last day count given to the solar day adapter; updateWheels rebuilds the adapter only when
	 * the month length differs, and the starting 0 forces the first build.
	 */
	private int dayCount = 0;
	private int lunarDayCount = 0;
	/**
	 * Milliseconds for the month and day on display; refreshPickers reads it and updateWheels
	 * rewrites it after each change.
	 */
	private long baseTime;
	/**
	 * Milliseconds past midnight stored by handleEvent and added to today's start in applyToClock.
	 */
	private long timeOffset;
	private boolean isLunar = false;
	public CycleDatePicker (Context context) {
		super(context);
		defaultType = 1;
		LayoutInflater inflier = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflier.inflate(R.layout.date_cycle_panel, this, true);
		
		monthWheel = (WheelView) findViewById(R.id.minute_wheel);
		dayWheel = (WheelView) findViewById(R.id.day_wheel);

		lunarMonthWheel = (WheelView) findViewById(R.id.lunar_month_wheel);
		lunarDayWheel = (WheelView) findViewById(R.id.lunar_day_wheel);
		repeatCheck = (CheckBox) findViewById(R.id.repeat_check);
		onceCheck = (CheckBox) findViewById(R.id.once_check);
		lunarCheck = (CheckBox) findViewById(R.id.lunar_check);
		
		repeatLayout = (LinearLayout) findViewById(R.id.repeat_layout);
		onceLayout = (LinearLayout) findViewById(R.id.once_layout);
		lunarLayout = (LinearLayout) findViewById(R.id.lunar_layout);
		
		solarMonthRow = (RelativeLayout) findViewById(R.id.solar_month_row);
		solarDayRow = (RelativeLayout) findViewById(R.id.solar_day_row);
		lunarMonthRow = (RelativeLayout) findViewById(R.id.lunar_month_row);
		lunarDayRow = (RelativeLayout) findViewById(R.id.lunar_day_row);
		zodiacText = (TextView) findViewById(R.id.zodiac_text);
		
		repeatLayout.setOnClickListener(this);
		onceLayout.setOnClickListener(this);
		lunarLayout.setOnClickListener(this);
		
		zodiacNames = context.getResources().getStringArray(R.array.zodiac);
		lunarDayNames = context.getResources().getStringArray(R.array.lunar_day);
		// One listener instance is shared by all four wheels; its shown handler only calls
		// updateWheels.
		kankan.wheel.widget.b listener = new DateWheelListener(this);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
		monthAdapter.a(Typeface.SERIF);
		monthAdapter.a(UiUtil.dpToPx(40));
		monthWheel.a(monthAdapter);
		
		ArrayWheelAdapter lunarMonthAdapter = new ArrayWheelAdapter<>(getContext(),
				getContext().getResources().getStringArray(R.array.lunarMonth));
		lunarMonthAdapter.a(Typeface.SERIF);
		lunarMonthAdapter.a(UiUtil.dpToPx(40));
		lunarMonthWheel.a(lunarMonthAdapter);
		
		dayWheel.a(true);
		monthWheel.a(true);
		lunarMonthWheel.a(true);
		lunarDayWheel.a(true);
		updateWheels();
		dayWheel.a(listener);
		monthWheel.a(listener);
		lunarDayWheel.a(listener);
		lunarMonthWheel.a(listener);
		setType((byte) 1);
	}
	/**
	 * Swaps the visible rows between solar and lunar and passes baseTime's month and day indexes
	 * to the wheels, then calls updateWheels so the day count and baseTime follow the wheels.
	 */
	private void refreshPickers() {
		lunarCheck.setChecked(isLunar);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(baseTime);
		if (isLunar) {
			solarMonthRow.setVisibility(GONE);
			solarDayRow.setVisibility(GONE);
			lunarMonthRow.setVisibility(VISIBLE);
			lunarDayRow.setVisibility(VISIBLE);
			zodiacText.setTextColor(0xff666666);
			zodiacText.setText(zodiacNames[0]);
			lunarMonthWheel.a(c.get(Calendar.MONTH));
			int day = c.get(Calendar.DAY_OF_MONTH);
			// The lunar day index is capped at 29: solar day 31 or 30 gives 29, day 15 gives 14.
			lunarDayWheel.a(day >= 30 ? 29 : day - 1);
		} else {
			lunarMonthRow.setVisibility(GONE);
			lunarDayRow.setVisibility(GONE);
			solarMonthRow.setVisibility(VISIBLE);
			solarDayRow.setVisibility(VISIBLE);
			zodiacText.setTextColor(Color.BLACK);
			monthWheel.a(c.get(Calendar.MONTH));
			dayWheel.a(c.get(Calendar.DAY_OF_MONTH) - 1);
		}

		updateWheels();
	}
	
	/**
	 * Only event 7 is handled; its long value becomes timeOffset for the next applyToClock, and
	 * other events are ignored.
	 */
	@Override
	public void handleEvent(byte event, Long lVal, String sVal, Object[] args) {
		if (event == 7) {
			timeOffset = lVal;
		}
	}
	@Override
	public void bindClock(MaClock clock) {
		super.bindClock(clock);
		// Type 1 is a one-off; any other value is coerced to type 2 and given YearlyScheme's
		// default cycle before the repeat box is ticked.
		if (clock.cycleType == 1) {
			repeatCheck.setChecked(false);
			onceCheck.setChecked(true);
		} else {
			clock.cycleType = (byte) 2;
			YearlyScheme.setDefaultCycle(clock);
			repeatCheck.setChecked(true);
			onceCheck.setChecked(false);
		}
		
		if (clock.isLunar != null && clock.isLunar) {
			isLunar = true;
		} else {
			isLunar = false;
		}
		
		Calendar c = Calendar.getInstance();
		
		// A zero or missing settingTime falls back to a fixed date; only year, month and day are
		// set, so the current time of day stays in baseTime.
		if (clock.settingTime != null && clock.settingTime != 0) {
			c.setTimeInMillis(clock.settingTime);
		} else {
			// 默认情况:2012-1-1
			c.set(2012, 0, 1);
		}
		baseTime = c.getTimeInMillis();
		
		refreshPickers();
	}
	/**
	 * Keeps only the time of day already in settingTime, adds the start of the next matching date,
	 * then lets the checkboxes decide the cycle type; returns true.
	 */
	@Override
	public boolean applyToClock(MaClock clock, boolean force) {
		if (clock.settingTime == null || clock.settingTime == 0) {
			clock.settingTime = 0l;
		} else {
			// Subtracting the day start leaves milliseconds past midnight, e.g. a value at 08:30
			// becomes 30,600,000.
			clock.settingTime = clock.settingTime - DateUtil.getDayStart(clock.settingTime);
		}
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(DateUtil.getDayStart(c.getTimeInMillis()) + timeOffset);
		if (isLunar) {
			c.set(Calendar.MONTH, lunarMonthWheel.getCurrentItem());
			c.set(Calendar.DAY_OF_MONTH, lunarDayWheel.getCurrentItem() + 1);
			// Starting a year back, up to three years are tried: each lunar date goes through
			// LunarUtil.lunarToSolar and the loop stops at the first result later than now. The
			// calendar keeps the lunar month and day, so the loop only settles the year.
			c.add(Calendar.YEAR, -1);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// 从去年开始逐年查找，直到对应的公历时间晚于当前时间
			for (int i = 0; i < 3; i++) {
				long solar = LunarUtil.lunarToSolar(c.getTimeInMillis());
				Logger.logError("solar: " + format.format(new Date(solar)));
				if (solar > System.currentTimeMillis()) {
					break;
				}
				c.add(Calendar.YEAR, 1);
			}
		} else {
			c.set(Calendar.MONTH, monthWheel.getCurrentItem());
			c.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
			// A solar month and day already past this year moves to next year.
			if (c.getTimeInMillis() < System.currentTimeMillis()) {
				c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
			}
		}
		
		clock.isLunar = isLunar;
		clock.settingTime = clock.settingTime + DateUtil.getDayStart(c.getTimeInMillis());
		
		// The type changes only when it differs from the ticked box, so an existing type 2 keeps
		// its cycle instead of being reset to the default.
		if (repeatCheck.isChecked() && clock.cycleType != 2) {
			clock.cycleType = (byte) 2;
			YearlyScheme.setDefaultCycle(clock);
		} else if (onceCheck.isChecked() && clock.cycleType != 1) {
			clock.cycleType = (byte) 1;
		}
		
		return true;
	}
	
	/**
	 * Rebuilds the active day wheel when the month length changes, keeping the chosen day in
	 * range, then rewrites baseTime and notifies callback with 0 in lunar mode or the zodiac
	 * number in solar mode.
	 */
	void updateWheels() {
		Calendar c = Calendar.getInstance();
		// The year is pinned to a fixed leap year so the day count does not follow the current
		// year.
		c.set(Calendar.YEAR, 2012);
		if (isLunar) {
			c.set(Calendar.MONTH, lunarMonthWheel.getCurrentItem());
			int count = LunarUtil.getLunarMonthDays(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
			// Clamps to the new month: day 30 chosen before switching to a 29-day month becomes
			// day 29, and index 28 is passed to the wheel.
			int currentDay = Math.min(count, lunarDayWheel.getCurrentItem() + 1);
			if(count != lunarDayCount){
				lunarDayCount = count;
				String[] cDayNames = new String[count];
				for (int i = 0; i < count; i++) {
					cDayNames[i] = lunarDayNames[i];
				}
				ArrayWheelAdapter cDayAdapter = new ArrayWheelAdapter<>(getContext(), cDayNames);
				cDayAdapter.a(Typeface.SERIF);
				cDayAdapter.a(UiUtil.dpToPx(40));
				lunarDayWheel.a(cDayAdapter);
				lunarDayWheel.a(currentDay - 1, true);
			}
			c.set(Calendar.DAY_OF_MONTH, lunarDayWheel.getCurrentItem() + 1);
			baseTime = c.getTimeInMillis();
			if (callback != null) {
				callback.onParentEvent((byte) 9, (byte) 10, 0l, null, null);
			}
		} else {
			c.set(Calendar.MONTH, monthWheel.getCurrentItem());
			int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			if(maxDay != dayCount) {
				dayCount = maxDay;
				
				int currentDay = Math.min(maxDay, dayWheel.getCurrentItem() + 1);
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, maxDay, "%02d");
				dayAdapter.a(Typeface.SERIF);
				dayAdapter.a(UiUtil.dpToPx(40));
				dayWheel.a(dayAdapter);
				dayWheel.a(currentDay - 1, true);
			}
			int month = monthWheel.getCurrentItem() + 1, day = dayWheel.getCurrentItem() + 1;
			Integer mouth = Integer.valueOf(month);
			Integer day2 = Integer.valueOf(day);
			int zod;
			zod = 0;
			// The twelve ranges neither overlap nor leave gaps, so exactly one matches and zod is
			// 1 to 12; e.g. March 25 matches the third line, zod 1, shown as zodiacNames[0].
			if (mouth == 1 && day2 >= 20 || mouth == 2 && day2 <= 18) zod = 11;// 水瓶
			if (mouth == 2 && day2 >= 19 || mouth == 3 && day2 <= 20) zod = 12;// 双鱼
			if (mouth == 3 && day2 >= 21 || mouth == 4 && day2 <= 19) zod = 1;// 白羊
			if (mouth == 4 && day2 >= 20 || mouth == 5 && day2 <= 20) zod = 2;// 金牛
			if (mouth == 5 && day2 >= 21 || mouth == 6 && day2 <= 21) zod = 3;// 双子
			if (mouth == 6 && day2 >= 22 || mouth == 7 && day2 <= 22) zod = 4;// 巨蟹
			if (mouth == 7 && day2 >= 23 || mouth == 8 && day2 <= 22) zod = 5;// 狮子
			if (mouth == 8 && day2 >= 23 || mouth == 9 && day2 <= 22) zod = 6;// 处女
			if (mouth == 9 && day2 >= 23 || mouth == 10 && day2 <= 22) zod = 7;// 天枰
			if (mouth == 10 && day2 >= 23 || mouth == 11 && day2 <= 21) zod = 8;// 天蝎
			if (mouth == 11 && day2 >= 22 || mouth == 12 && day2 <= 21) zod = 9;// 射手
			if (mouth == 12 && day2 >= 22 || mouth == 1 && day2 <= 19) zod = 10;// 魔羯
			zodiacText.setText(zodiacNames[zod - 1]);
			if (callback != null) {
				callback.onParentEvent((byte) 9, (byte) 10, zod, null, null);
			}

			c.set(c.get(Calendar.YEAR), month - 1, day);
			baseTime = c.getTimeInMillis();
		}
	}
	/**
	 * The once and repeat rows act as exclusive options; the lunar row flips isLunar and redraws
	 * through refreshPickers.
	 */
	@Override
	public void onClick(View v) {
		if (v == repeatLayout) {
			repeatCheck.setChecked(true);
			onceCheck.setChecked(false);
		}
		else if (v == onceLayout) {
			onceCheck.setChecked(true);
			repeatCheck.setChecked(false);
		}
		else if (v == lunarLayout) {
			if (isLunar) {
				isLunar = false;
			} else {
				isLunar = true;
			}
			refreshPickers();
		}
	}
}
