/*
 * Shows one fixed holiday for a clock: its year, its name and its next date, with no wheels to
 * change them. bindClockWithIntent takes the holiday key from the intent extra, else from the
 * holidayCode in cycleData, else from Festival.EYD. It then reports the name and a relax or remind
 * label through the callback. applyToClock stores that holiday's next date plus the clock's time
 * of day and writes the key back to cycleData. holiday is set only in bindClockWithIntent, so
 * applyToClock depends on that method having run.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.template.ClockScheme;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/** 节假日显示。ref file {@code res/layout/clock_holiday_view.xml}
 * 本类用于展示节假日的日期视图。
 * 其中日期不会被修改。
 *
 */
public final class HolidayView extends BaseClockEditor {
    private TextView holidayNameText;
    private TextView dateText;
    private TextView yearText;

    // 最新节假日信息
    private Festival holiday;
    
    /**
     * Key resolved in bindClockWithIntent; an intent extra overrides cycleData, and EYD's key is
     * used when neither gives one.
     */
    private String holidayCode;
    
    public HolidayView(Context context) {
        super(context);
        defaultType = 1;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clock_holiday_view, this, true);

        yearText = (TextView) findViewById(R.id.year);
        holidayNameText = (TextView) findViewById(R.id.holiday_name);
        dateText = (TextView) findViewById(R.id.weekday);
        
        setType((byte) 1);
    }

    @Override
    public void bindClockWithIntent(MaClock maClock, Intent intent) {
        // Calls the base bindClock, not bindClockWithIntent, and then handles the intent itself.
        super.bindClock(maClock);

        holidayCode = Festival.EYD.getKey();
        if (intent != null && intent.hasExtra("holidayCode")) {
            holidayCode = intent.getStringExtra("holidayCode");
        } else if(StringUtil.isNotBlank(maClock.cycleData)) {
            try {
                JSONObject json = new JSONObject(maClock.cycleData);
                if(json.has("holidayCode")) {
                    holidayCode = json.getString("holidayCode");
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }

        // A key with no matching Festival falls back to EYD.
        holiday = Festival.findByKey(holidayCode);
        if(holiday == null) {
            holiday = Festival.EYD;
        }
        // The next occurrence is searched from the current moment, not from a day start as in
        // HolidayPicker.
        long date = holiday.nextOccurrence(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(UiUtil.getString(R.string.format_date_millisecond));

        cal.setTimeInMillis(date);
        yearText.setText(Integer.toString(cal.get(Calendar.YEAR)));
        holidayNameText.setText(holiday.getDisplayName());
        dateText.setText(df.format(cal.getTime()));
        
        if (callback != null) {
            callback.onParentEvent(null, (byte) 2, 0, holiday.getDisplayName(), null);
            // The event 3 text is the name plus a relax or remind string, chosen by scheme.isMute().
            ClockScheme scheme = ReminderKind.createByCode(maClock.schemeType);
            callback.onParentEvent(
                    null,
                    (byte) 3,
                    0,
                    holiday.getDisplayName()
                            + UiUtil
                                    .getString(scheme.isMute() ? R.string.holiday_relax
                                            : R.string.holiday_remind), null);
            
        }
    }

    @Override
    public boolean applyToClock(MaClock maClock , boolean force) {
        if (maClock.settingTime == null || maClock.settingTime == 0) {
            maClock.settingTime = 0L;
        } else {
            long settingTime = maClock.settingTime;
            long today = DateUtil.getDayStart(settingTime);
            maClock.settingTime = settingTime - today;
        }

        long date = holiday.nextOccurrence(System.currentTimeMillis());
        maClock.settingTime += DateUtil.getDayStart(date);
        
        try {
            JSONObject json = new JSONObject();
            // cycleData is rewritten to hold only holidayCode, so any other keys it held are
            // dropped.
            json.put("holidayCode", holiday.getKey());
            maClock.cycleData = json.toString();
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return true;
    }

    @Override
    public void release() {
        // Sends event code 2 with the name only after bindClockWithIntent has set holiday.
        if(holiday != null) {
            if (callback != null) {
                callback.onParentEvent(null, (byte) 2, 0, holiday.getDisplayName(), null);
            }
        }
    }
}
