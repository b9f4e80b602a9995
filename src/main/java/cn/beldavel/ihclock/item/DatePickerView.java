/*
 * Picks a date on either solar or lunar wheels, with a checkbox row switching between them.
 * bindClock sets the year range from the scheme type, turns the clock's stored time into a solar
 * selectedTime and calls refreshPickers, which positions the visible wheels. Every wheel shares
 * one listener that calls updateDayWheel, which fits the day wheel to the chosen month, recomputes
 * selectedTime and sets the weekday label. applyToClock keeps the time of day in settingTime and
 * replaces its date with the wheels' date, kept in lunar form when the lunar wheels are shown.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.LunarUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.schedule.YearlyScheme;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 支持农历阳历切换的日期选择编辑器
 */
public final class DatePickerView extends BaseClockEditor implements
		View.OnClickListener {

	private WheelView dayWheel;
	private WheelView monthWheel;
	private WheelView yearWheel;

	private WheelView lunarMonthWheel;
	private WheelView lunarDayWheel;

	private RelativeLayout lunarMonthRow;
	private RelativeLayout lunarDayRow;
	private RelativeLayout solarMonthRow;
	private RelativeLayout solarDayRow;
	private LinearLayout toggleRow;
	private CheckBox lunarCheckBox;

	private LinearLayout yearRow;

	private TextView weekdayText;
	private String[] weekdayNames;
	private String[] lunarDayNames;

	/**
	 * Day counts of the adapters last installed; a day wheel is rebuilt only when a month's count
	 * differs, so the starting 0 forces the first build.
	 */
	private int lastDayCount = 0;
	private int lastLunarDayCount = 0;
	/**
	 * Item 0 of the year wheel stands for minYear; bindClock overwrites both bounds.
	 */
	private int minYear = 1901;
	private int maxYear = 2030;

	private boolean lunar = false;

	/**
	 * Always a solar time in millis, even in lunar mode; refreshPickers converts it to lunar for
	 * display, and updateDayWheel converts lunar picks back.
	 */
	private long selectedTime;

	public DatePickerView(Context context) {
		super(context);
		defaultType = 1;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService("layout_inflater");
		inflater.inflate(R.layout.view_clock_editor_date_picker,
				this, true);
		monthWheel = ((WheelView) findViewById(R.id.month));
		dayWheel = ((WheelView) findViewById(R.id.day));
		lunarMonthWheel = ((WheelView) findViewById(R.id.lunar_month));
		lunarDayWheel = ((WheelView) findViewById(R.id.lunar_day));
		yearWheel = ((WheelView) findViewById(R.id.year));
		lunarMonthRow = ((RelativeLayout) findViewById(R.id.lunar_month_picker));
		lunarDayRow = ((RelativeLayout) findViewById(R.id.lunar_day_picker));
		solarMonthRow = ((RelativeLayout) findViewById(R.id.month_picker));
		solarDayRow = ((RelativeLayout) findViewById(R.id.day_picker));
		toggleRow = ((LinearLayout) findViewById(R.id.toggle_row));
		yearRow = ((LinearLayout) findViewById(R.id.year_row));
		lunarCheckBox = ((CheckBox) findViewById(R.id.toggle_daytype));
		toggleRow.setOnClickListener(this);
		weekdayText = ((TextView) findViewById(R.id.weekday));
		weekdayNames = context.getResources().getStringArray(
				R.array.weekday);

		lunarDayNames = context.getResources().getStringArray(
				R.array.lunar_days);
		// One listener serves all five wheels, so a change on any of them re-runs updateDayWheel.
		DatePickerListener listener = new DatePickerListener(this);

		ArrayWheelAdapter lunarMonthAdapter = new ArrayWheelAdapter<>(getContext(), getContext().getResources()
				.getStringArray(R.array.months_lunat));
		lunarMonthAdapter.a(Typeface.SERIF);
		lunarMonthAdapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
		lunarMonthWheel.a(lunarMonthAdapter);

		// Month items run 1 to 12, so item index equals the zero-based Calendar.MONTH.
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(
				context, 1, 12, "%02d");
		monthAdapter.a(Typeface.SERIF);
		monthAdapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
		monthWheel.a(monthAdapter);

		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(
				context, 1, 31, "%02d");
		dayAdapter.a(Typeface.SERIF);
		dayAdapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
		dayWheel.a(dayAdapter);
		dayWheel.a(true);
		monthWheel.a(true);
		lunarDayWheel.a(true);
		lunarMonthWheel.a(true);
		dayWheel.a(listener);
		monthWheel.a(listener);
		lunarDayWheel.a(listener);
		lunarMonthWheel.a(listener);
		yearWheel.a(listener);
		// The selected type is fixed to 1 at construction.
		setType(Byte.valueOf((byte) 1));
	}

	private void refreshPickers() {
		// 刷新农历阳历切换状态，并按当前选中的时间设置各个滚轮
		lunarCheckBox.setChecked(lunar);
		Calendar calendar = Calendar.getInstance();
		if (lunar) {// 如果当前显示农历，则显示农历的wheel
			solarMonthRow.setVisibility(View.GONE);
			solarDayRow.setVisibility(View.GONE);
			lunarMonthRow.setVisibility(View.VISIBLE);
			lunarDayRow.setVisibility(View.VISIBLE);

			calendar
					.setTimeInMillis(LunarUtil.solarToLunar(selectedTime));

			// The year is passed as an offset from minYear. applyToClock and updateDayWheel undo
			// it with minYear + yearWheel.getCurrentItem().
			yearWheel.a(calendar.get(Calendar.YEAR) - minYear);
			lunarMonthWheel.a(calendar.get(Calendar.MONTH));
			// The day index is capped at 29, day 30, the longest a lunar month runs.
			lunarDayWheel
					.a(calendar.get(Calendar.DAY_OF_MONTH) >= 30 ? 29 : calendar
							.get(Calendar.DAY_OF_MONTH) - 1);

		} else {
			lunarMonthRow.setVisibility(View.GONE);
			lunarDayRow.setVisibility(View.GONE);
			solarMonthRow.setVisibility(View.VISIBLE);
			solarDayRow.setVisibility(View.VISIBLE);

			calendar.setTimeInMillis(selectedTime);

			yearWheel.a(calendar.get(Calendar.YEAR) - minYear);
			monthWheel.a(calendar.get(Calendar.MONTH));
			dayWheel.a(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		}
		// Called last so the day wheel fits the month just set and selectedTime is recomputed from
		// the wheels.
		updateDayWheel();
	}

	@Override
	public void bindClock(MaClock clock) {
		super.bindClock(clock);
		Calendar calendar = Calendar.getInstance();
		// Types 28, 29 and 30 allow a year range from 1901 to the current year plus 20 and show
		// the year row. Other types run from last year to 20 years ahead with the year row hidden.
		if (clock.schemeType.byteValue() == 28
				|| clock.schemeType.byteValue() == 29
				|| clock.schemeType.byteValue() == 30) {
			minYear = 1901;
			maxYear = 20 + calendar.get(Calendar.YEAR);
			yearRow.setVisibility(View.VISIBLE);
			YearlyScheme.setDefaultCycle(clock);
		} else {
			// For current year Y, other types span Y-1 to Y+20, 22 wheel entries.
			minYear = calendar.get(Calendar.YEAR) - 1;
			maxYear = minYear + 21;
			yearRow.setVisibility(View.GONE);
		}
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
				getContext(), minYear, maxYear, "%02d");
		yearAdapter.a(Typeface.SERIF);
		yearAdapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
		yearWheel.a(yearAdapter);
		// A null or zero settingTime leaves the calendar at now, so an unset clock opens on today.
		if ((clock.isLunar != null) && (clock.isLunar.booleanValue())) {
			lunar = true;
			if ((clock.settingTime != null)
					&& (clock.settingTime.longValue() != 0L)) {
				calendar.setTimeInMillis(LunarUtil
						.lunarToSolar(clock.settingTime.longValue()));
			}
		} else {
			lunar = false;
			if ((clock.settingTime != null)
					&& (clock.settingTime.longValue() != 0L)) {
				calendar.setTimeInMillis(clock.settingTime.longValue());
			}
		}
		selectedTime = calendar.getTimeInMillis();
		refreshPickers();
	}

	/**
	 * 绑定dateView的值到传入的clock实体中
	 */
	@Override
	public boolean applyToClock(MaClock clock, boolean isSubmit) {
		// 去掉日期部分，只保留当天内的时间
		if (clock.settingTime != null && clock.settingTime != 0L) {
			clock.settingTime = clock.settingTime
					- DateUtil.getDayStart(clock.settingTime);
		} else {
			clock.settingTime = 0L;
		}
		// Only year, month and day are set; the time of day from now is dropped by getDayStart
		// below.
		Calendar calendar = Calendar.getInstance();

		int dayOfMonth = 0;
		if (lunar) {
			calendar.set(Calendar.MONTH, lunarMonthWheel.getCurrentItem());
			dayOfMonth = lunarDayWheel.getCurrentItem() + 1;
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			calendar.set(Calendar.YEAR, minYear + yearWheel.getCurrentItem());
		} else {
			calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
			dayOfMonth = dayWheel.getCurrentItem() + 1;
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			calendar.set(Calendar.YEAR, minYear + yearWheel.getCurrentItem());
		}
		// In lunar mode the calendar fields hold lunar values, so settingTime stores the lunar
		// date, which bindClock turns back with lunarToSolar.
		clock.isLunar = lunar;
		clock.settingTime = clock.settingTime
				+ DateUtil.getDayStart(calendar.getTimeInMillis());
		return true;
	}

	/**
	 * 由于闰月或不同月份导致日期的显示不同，需要分别处理
	 */
	void updateDayWheel() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, minYear + yearWheel.getCurrentItem());
		// 先置为1号，避免切换月份时日期溢出到下个月
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		if (lunar) {// 农历
			calendar.set(Calendar.MONTH, lunarMonthWheel.getCurrentItem());
			// LunarUtil takes a one-based month, hence the + 1.
			int dayCnt = LunarUtil.getLunarMonthDays(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1);
			// Keeps the pick inside the new month: day 30 in a 29-day month becomes 29.
			int currentDay = Math.min(dayCnt, lunarDayWheel.getCurrentItem() + 1);
			if (dayCnt != lastLunarDayCount) {
				lastLunarDayCount = dayCnt;
				// The lunar day labels are the first dayCnt entries of the lunar_days array.
				String[] sDays = new String[dayCnt];
				for (int i = 0; i < dayCnt; ++i) {
					sDays[i] = lunarDayNames[i];
				}
				ArrayWheelAdapter lunarDayAdapter = new ArrayWheelAdapter<>(
						getContext(), sDays);

				lunarDayAdapter.a(Typeface.SERIF);
				lunarDayAdapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
				lunarDayWheel.a(lunarDayAdapter);
				lunarDayWheel.a(currentDay - 1, true);
			}
			// selectedTime is stored back in solar form.
			calendar.set(Calendar.DAY_OF_MONTH, lunarDayWheel.getCurrentItem() + 1);
			selectedTime = LunarUtil.lunarToSolar(calendar
					.getTimeInMillis());
		} else { // 阳历
			calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
			// Day 1 was set above, so this is the true length for the chosen year and month;
			// February of a leap year gives 29.
			int dayCount = calendar.getActualMaximum(Calendar.DATE);
			if (dayCount != lastDayCount) {
				lastDayCount = dayCount;
				// The day is clamped before the adapter is replaced, e.g. day 31 moving to a
				// 30-day month becomes 30.
				int currentDay = Math.min(dayCount, dayWheel.getCurrentItem() + 1);
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(
						context, 1, dayCount, "%02d");
				dayAdapter.a(Typeface.SERIF);
				dayAdapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
				dayWheel.a(dayAdapter);
				dayWheel.a(currentDay - 1, true);
			}

			int monthOfYear = monthWheel.getCurrentItem() + 1;
			int dayOfMonth = dayWheel.getCurrentItem() + 1;
			// Day is set again after a possible clamp so selectedTime matches the wheel.
			calendar.set(calendar.get(Calendar.YEAR), monthOfYear - 1,
					dayOfMonth);
			selectedTime = calendar.getTimeInMillis();
		}

		long todayStart = DateUtil.getDayStart(System.currentTimeMillis());
		calendar.setTimeInMillis(DateUtil.getDayStart(selectedTime));
		// Day starts are compared, so any time within today or tomorrow matches; tomorrow is
		// exactly 86,400,000 ms after today's start.
		if (calendar.getTimeInMillis() == todayStart) {
			weekdayText.setText(R.string.today);
		} else if (calendar.getTimeInMillis() == todayStart + 1000 * 60 * 60
				* 24) {
			weekdayText.setText(R.string.tomorrow);
		} else {
			// Calendar.SUNDAY is 1, so it maps to index 0 of the weekday array.
			weekdayText.setText(weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		}

	}

	@Override
	public void onClick(View view) {
		// The same selectedTime is shown again in the other calendar.
		if (view == toggleRow) { // 农历阳历切换，需要刷新
			lunar = !lunar;
			refreshPickers();
		}
	}

}
