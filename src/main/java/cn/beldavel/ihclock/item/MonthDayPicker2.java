/*
 * Picks a month and a day for a clock that repeats by calendar date. The month and day wheels
 * share a MonthDayListener that calls refreshDays. refreshDays resizes the day wheel to the
 * month's length and works out selectedYear: this year if the date is today or still ahead,
 * otherwise next year. It also shows that year and a today, tomorrow or weekday label.
 * applyToClock reads selectedYear along with the wheels, so it relies on refreshDays having run,
 * which both the constructor and bindClock do.
 */
package cn.beldavel.ihclock.item;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/** Monthly day of month picker.
 *  ref file {@code res/layout/clock_monthday_picker2.xml}
 *
 */
public final class MonthDayPicker2 extends BaseClockEditor {
    private WheelView dayWheel;
    private WheelView monthWheel;
    
    /**
     * Weekday names from full_weekdays, indexed by DAY_OF_WEEK - 1, so the array must start with
     * Sunday.
     */
    private String[] weekNames;
    private TextView dayNameText;
    private TextView yearText;
    
    /**
     * Month length behind the current day adapter; the starting 0 forces the first refreshDays to
     * build one.
     */
    private int cachedMaxDay = 0;
    
    /**
     * Year of the next occurrence, written by refreshDays and read by applyToClock.
     */
    private int selectedYear;
    
    public MonthDayPicker2(Context context) {
        super(context);
        defaultType = 1;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clock_monthday_picker2, this, true);

        
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);
        yearText = (TextView) findViewById(R.id.year);
        dayNameText = (TextView) findViewById(R.id.day_name);
        
        weekNames = context.getResources().getStringArray(R.array.full_weekdays);
        
        MonthDayListener listener = new MonthDayListener(this);

        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthAdapter.a(Typeface.SERIF);
        monthAdapter.a(UiUtil.dpToPx(40));
        monthWheel.a(monthAdapter);

        // Builds the first day adapter for the month wheel's starting item.
        refreshDays();
        dayWheel.a(true);
        monthWheel.a(true);

        dayWheel.a(listener);
        monthWheel.a(listener);

        setType((byte) 1);
    }

    @Override
    public void bindClock(MaClock maClock) {
        super.bindClock(maClock);
        
        Calendar cal = Calendar.getInstance();
        if (maClock.settingTime != null && maClock.settingTime != 0) {
            cal.setTimeInMillis(maClock.settingTime);
        }
      
        // Without a saved time, today's month and day are used; a saved 31 March gives day index
        // 30 and month index 2.
        dayWheel.a(cal.get(Calendar.DAY_OF_MONTH) - 1);
        monthWheel.a(cal.get(Calendar.MONTH));
        
        refreshDays();
    }

    @Override
    public boolean applyToClock(MaClock maClock , boolean force ) {
        if(null == maClock.settingTime || maClock.settingTime == 0) {
            maClock.settingTime = 0L;
        } else {
            long settingTime = maClock.settingTime;
            long today = DateUtil.getDayStart(settingTime);
            maClock.settingTime = settingTime - today;
        }

        Calendar cal = Calendar.getInstance();
        // selectedYear comes from the last refreshDays; the check below still moves a past date on
        // by a year.
        cal.set(Calendar.YEAR, selectedYear);
        
        cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
        // Calendar is lenient by default, so 29 February in a non-leap year resolves to 1 March.
        cal.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
        
        
        
        // 如果日期已过，则递增一年
        if (DateUtil.getDayStart(cal.getTimeInMillis()) < DateUtil.getDayStart(System
                .currentTimeMillis())) {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
        }
        
        maClock.settingTime += DateUtil.getDayStart(cal.getTimeInMillis());
        
        return true;
    }

    /**
     * Runs on every wheel change, but rebuilds the day adapter only when the month length differs
     * from cachedMaxDay.
     */
    final void refreshDays() {
        Calendar cal = Calendar.getInstance();
        // 取闰年 2012 且从 1 日起算，得到所选月份的最大天数（二月可选 29 日）
        cal.set(Calendar.YEAR, 2012);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (maxDay != cachedMaxDay) {
            cachedMaxDay = maxDay;
            // Keeps the chosen day where it fits: moving from day 31 to a 30-day month gives
            // current 30 and index 29.
            int current = Math.min(maxDay, dayWheel.getCurrentItem() + 1);
            NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, maxDay, "%02d");
            dayAdapter.a(Typeface.SERIF);
            dayAdapter.a(UiUtil.dpToPx(40));
            dayWheel.a(dayAdapter);
            dayWheel.a(current - 1, true);
        }
        
        // Next occurrence counted from today's start: a month and day earlier than today move to
        // next year, while today itself stays in this year.
        long today = DateUtil.getDayStart(System.currentTimeMillis());
        cal.setTimeInMillis(today);
        cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
        cal.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
        if (cal.getTimeInMillis() < today) {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
        }
        selectedYear = cal.get(Calendar.YEAR);
        yearText.setText(Integer.toString(selectedYear));
        // Exact millisecond matches against today and today + INTERVAL_DAY (86,400,000 ms) choose
        // the today or tomorrow label.
        if (cal.getTimeInMillis() == today) {
            dayNameText.setText(R.string.today);
        } else if (cal.getTimeInMillis() == (today + AlarmManager.INTERVAL_DAY)) {
            dayNameText.setText(R.string.tomorrow);
        } else {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the - 1.
            dayNameText.setText(weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1]);
        }
    }
}
