/*
 * Lets the user choose a holiday and a year for a clock. Four check-box rows pick a holiday kind,
 * a year wheel gives an offset from the current year, and a holiday wheel lists the matching
 * holidays. loadHolidays rebuilds holidayNames and the holiday wheel, then updateDateText shows
 * the chosen holiday's date in that year and reports its name through the callback. bindClock
 * restores the year and holiday from settingTime and the JSON holidayCode in cycleData, and
 * applyToClock writes them back. holidayNames is filled only by loadHolidays, so bindClock or a
 * row click must run before updateDateText, applyToClock or release read it.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.factory.FestivalDateComparator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/** Holiday Picker. ref file {@code res/layout/clock_holiday_picker.xml}
 *
 */
public final class HolidayPicker extends BaseClockEditor implements View.OnClickListener {
    /**
     * The current item is read as a number of years after the current year, matching the adapter
     * of currentYear to currentYear + 10 built in the constructor.
     */
    private WheelView yearWheel;
    /**
     * Package visible because HolidayYearListener reads its current item.
     */
    WheelView holidayWheel;
    
    /**
     * Display names in wheel order, so wheel index i names holidayNames[i]; null until the first
     * loadHolidays.
     */
    String[] holidayNames ;
    
    private LinearLayout firstTypeRow;
    private LinearLayout secondTypeRow;
    private LinearLayout thirdTypeRow;
    private LinearLayout fixedRow;
    
    private CheckBox firstTypeBox;
    private CheckBox secondTypeBox;
    private CheckBox thirdTypeBox;
    private CheckBox fixedBox;
    
    private TextView dateText;
    
    public HolidayPicker(Context context) {
        super(context);
        defaultType = 1;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clock_holiday_picker, this, true);

        yearWheel = (WheelView) findViewById(R.id.year_wheel);
        holidayWheel = (WheelView) findViewById(R.id.holiday);
        
        // Layout ids map as holiday_1 to fixed, holiday_2 to second, holiday_3 to first and
        // holiday_4 to third; onClick and loadHolidays go by these fields, not by the ids.
        fixedBox = (CheckBox) findViewById(R.id.holiday_1_ck);
        secondTypeBox = (CheckBox) findViewById(R.id.holiday_2_ck);
        firstTypeBox = (CheckBox) findViewById(R.id.holiday_3_ck);
        thirdTypeBox = (CheckBox) findViewById(R.id.holiday_4_ck);
        
        fixedRow = (LinearLayout) findViewById(R.id.holiday_1_row);
        secondTypeRow = (LinearLayout) findViewById(R.id.holiday_2_row);
        firstTypeRow = (LinearLayout) findViewById(R.id.holiday_3_row);
        thirdTypeRow = (LinearLayout) findViewById(R.id.holiday_4_row);
        
        dateText = (TextView) findViewById(R.id.weekday);
        
        // Only the fixed box starts checked, so the first loadHolidays runs with kind null.
        fixedBox.setChecked(true);
        
        fixedRow.setOnClickListener(this);
        secondTypeRow.setOnClickListener(this);
        firstTypeRow.setOnClickListener(this);
        thirdTypeRow.setOnClickListener(this);
        
        // The year wheel spans 11 years, from the current year to the current year + 10, with
        // four-digit labels.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, currentYear,
                currentYear + 10, "%04d");
        adapter.a(Typeface.SERIF);
        adapter.a(UiUtil.dpToPx(40));
        yearWheel.a(adapter);
        holidayWheel.a(true);
     
        yearWheel.a(new HolidayYearListener(this));
        holidayWheel.a(new HolidayListener(this));
        
        setType((byte) 1);
    }
    
    /**
     * Builds the list for the checked kind and chosen year, then selects selectName, or, when that
     * is null, the index equal to the count of holidays already before today.
     */
    void loadHolidays(String selectName) {
        // The fixed box, or no checked box, leaves kind null; otherwise the first checked box of
        // first, second and third type decides.
        Byte kind = null;
        if(firstTypeBox.isChecked()){
            kind = (byte) 1;
        }else if(secondTypeBox.isChecked()){
            kind = (byte) 2;
        }else if(thirdTypeBox.isChecked()){
            kind = (byte) 3;
        }
        
        // The base date is 1 January of the chosen year; with offset 2 it falls in the year after
        // next.
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR) + yearWheel.getCurrentItem(), 0, 1);
        long date = cal.getTimeInMillis();
        List<Festival> holidays = Festival.listByKind(kind);
        
        long today = DateUtil.getDayStart(date);
        for(Festival holiday : holidays) {
            // nextTime is computed from the chosen year's 1 January, not from today, and is filled
            // in before the sort runs.
            holiday.nextTime = holiday.nextOccurrence(today);
        }
        Collections.sort(holidays, new FestivalDateComparator());

        int current = 0;
        int index = 0;

        // Holidays are compared with the real today, not the base date: with selectName null, 3
        // holidays already past put the wheel on index 3.
        long todayStart = DateUtil.getDayStart(System.currentTimeMillis());
        for(Festival holiday : holidays) {
            if(null == selectName) {
                if(holiday.nextTime < todayStart) {
                    ++current;
                }
            } else {
                // With equal names the last match wins; with no match, current stays 0.
                if(holiday.getDisplayName().equals(selectName)) {
                    current = index;
                } 
                ++ index;
            }
        }
        holidayNames = new String[holidays.size()];
        for(int i = 0; i < holidayNames.length; i ++) {
            holidayNames[i] = holidays.get(i).getDisplayName();
        }
        ArrayWheelAdapter<CharSequence> adapter = new ArrayWheelAdapter<CharSequence>(
                getContext(), holidayNames);
        adapter.a(Typeface.SERIF);
        adapter.a(UiUtil.dpToPx(40));
        holidayWheel.a(adapter);
        holidayWheel.a(current);
        // Refreshes the date text and the callback for the index just chosen.
        updateDateText();
    }
    
    /**
     * Shows the selected holiday's date in the chosen year, in red when it is before today's
     * start, and sends event code 2 with its name; an unknown label changes nothing.
     */
    final void updateDateText() {
        String name = holidayNames[holidayWheel.getCurrentItem()];
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR) + yearWheel.getCurrentItem(), 0, 1);

        Festival holiday = Festival.findByLabel(name);
        if (holiday != null) {
            // The search starts at the day start of 1 January of the chosen year, as in
            // loadHolidays, so the wheel order and the shown date agree.
            long date = holiday.nextOccurrence(DateUtil.getDayStart(cal.getTimeInMillis()));
            cal.setTimeInMillis(date);
            SimpleDateFormat df = new SimpleDateFormat(UiUtil.getString(R.string.format_date_millisecond));
            dateText.setText(df.format(cal.getTime()));
            if(cal.getTimeInMillis() < DateUtil.getDayStart(System.currentTimeMillis())) {
                dateText.setTextColor(getContext().getResources().getColor(R.color.redColor));
            } else {
                dateText.setTextColor(getContext().getResources().getColor(R.color.normalColor));
            }

            if (callback != null) {
                callback.onParentEvent(null, (byte) 2, 0, holiday.getDisplayName(), null);
            }
        }

    }
    
    @Override
    public void bindClock(MaClock maClock) {
        super.bindClock(maClock);
        // A null or 0 settingTime means no saved date, so the list loads with its default
        // selection.
        if (maClock.settingTime == null || maClock.settingTime == 0) {
            loadHolidays(null);
        } else {
            Calendar cal = Calendar.getInstance();
            int curr = cal.get(Calendar.YEAR);
            cal.setTimeInMillis(maClock.settingTime);
            // dyear is the offset handed to the year wheel: the saved year minus the current year,
            // floored at 0. A date two years ahead gives 2; one from last year gives 0.
            int dyear = cal.get(Calendar.YEAR) - curr;
            if(dyear < 0) dyear = 0;
            yearWheel.a(dyear);
            // The saved holiday is selected only when cycleData holds a known holidayCode.
            String selectName = null;
            if(maClock.cycleData != null) {
                try {
                    JSONObject json = new JSONObject(maClock.cycleData);

                    Festival holiday = Festival.findByKey(json.getString("holidayCode"));
                    if(holiday != null){
                        selectName = holiday.getDisplayName();
                    }
                } catch (JSONException e) {
                    // Bad JSON is only logged, and the list then loads with no selected name.
                    Logger.logException(e);
                }
            }
            loadHolidays(selectName);
           
        }
    }

    @Override
    public boolean applyToClock(MaClock maClock , boolean force) {
        boolean ret = true;
        // settingTime is first cut to its time of day: 08:30 on any day becomes 30,600,000 ms, and
        // null or 0 becomes 0.
        if(maClock.settingTime == null || maClock.settingTime == 0) {
            maClock.settingTime = 0L;
        } else {
            long settingTime = maClock.settingTime;
            long today = DateUtil.getDayStart(settingTime);
            maClock.settingTime = settingTime - today;
        }
        String name = holidayNames[holidayWheel.getCurrentItem()];
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        cal.set(year + yearWheel.getCurrentItem(), 0, 1);
        Festival holiday = Festival.findByLabel(name);
        // If the label has no Festival, settingTime keeps only its time of day, cycleData is left
        // as is, and true is returned.
        if(holiday != null) {
            long date = holiday.nextOccurrence(DateUtil.getDayStart(cal.getTimeInMillis()));
            // Unless force is set, a date before today's start shows the confirmation and returns
            // false; settingTime then holds only the time of day.
            if (!force && date < DateUtil.getDayStart(System.currentTimeMillis())) {
                UiUtil.showConfirmDialog(null, R.string.confirm_for_clock_time_has_passed,
                        new ConfirmClickListener(this));
                return false;
            }
            // Adds the holiday's day start to the time of day, which gives the alarm moment on
            // that date.
            maClock.settingTime += DateUtil.getDayStart(date);
            
            try {
                // cycleData becomes {"holidayCode": key}, the form that bindClock and HolidayView
                // read.
                JSONObject json = new JSONObject();
                json.put("holidayCode", holiday.getKey());
                maClock.cycleData = json.toString();
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        return ret;
    }
    
    @Override
    public void release() {
        // Reports the selected holiday's name again, with event code 2, when the editor is
        // released.
        Festival holiday = Festival.findByLabel(holidayNames[holidayWheel.getCurrentItem()]);
        if(holiday != null) {
            if (callback != null) {
                callback.onParentEvent(null, (byte) 2, 0, holiday.getDisplayName(), null);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Clicking a row whose box is already checked does nothing; otherwise only that box ends
        // up checked and the list reloads with no selected name.
        if (v == fixedRow && !fixedBox.isChecked()) {
            fixedBox.setChecked(true);
            firstTypeBox.setChecked(false);
            secondTypeBox.setChecked(false);
            thirdTypeBox.setChecked(false);

            loadHolidays(null);
        } else if (v == firstTypeRow && !firstTypeBox.isChecked()) {
            fixedBox.setChecked(false);
            firstTypeBox.setChecked(true);
            secondTypeBox.setChecked(false);
            thirdTypeBox.setChecked(false);
            
            loadHolidays(null);
        } else if (v == secondTypeRow && !secondTypeBox.isChecked()) {
            fixedBox.setChecked(false);
            firstTypeBox.setChecked(false);
            secondTypeBox.setChecked(true);
            thirdTypeBox.setChecked(false);
            
            loadHolidays(null);
        } else if (v == thirdTypeRow && !thirdTypeBox.isChecked()) {
            fixedBox.setChecked(false);
            firstTypeBox.setChecked(false);
            secondTypeBox.setChecked(false);
            thirdTypeBox.setChecked(true);
            
            loadHolidays(null);
        }
    }
}
