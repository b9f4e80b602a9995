/*
 * Yearly schedule whose cycleData JSON holds a "period". setDefaultCycle writes 7, and only 7 gets
 * yearly repetition; any other period returns settingTime unchanged. For period 7, nextTriggerTime
 * finds the first anniversary of settingTime after now or afterTime. Lunar-encoded dates are
 * converted each year through LunarUtil.lunarToSolar. describeTime shows month, day and time, and
 * for schemeType 28 to 30 adds a count of days since a past date.
 */
package cn.beldavel.ihclock.schedule;

import android.content.Context;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.LunarUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class YearlyScheme extends BaseClockScheme {
    /**
     * Writes {"period":7}, the value both nextTriggerTime and describeTime treat as yearly. A
     * JSONException is only logged and leaves cycleData as it was.
     */
    public static void setDefaultCycle(MaClock maClock) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("period", 7);
            maClock.cycleData = jo.toString();
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }
	
    @Override
    public final Long nextTriggerTime(MaClock maClock, Long afterTime) {
        // If reading "period" throws JSONException, the clock is treated as yearly.
        int weekCat = 7;
        try {
            JSONObject jo = new JSONObject(maClock.cycleData);
            weekCat = jo.getInt("period");
        } catch (JSONException e) {
            Logger.logException(e);
        }
        // Other periods return settingTime unchanged, ignoring afterTime.
        if (weekCat != 7) {
            return maClock.settingTime;
        } else {
            Calendar calendar = Calendar.getInstance();
            if (afterTime != null) {
                calendar.setTimeInMillis(afterTime);
            }
            Long settingTime = null;
            long currentTime;
            int year;
            // year and currentTime mark the reference point, which is now unless afterTime is
            // given.
            year = calendar.get(Calendar.YEAR);
            currentTime = calendar.getTimeInMillis();
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // For lunar clocks, settingTime holds a lunar date as millis and lunarToSolar
            // converts it. If the converted original date is still ahead, the search starts just
            // before it, so that first occurrence is returned.
            if (maClock.isLunar != null && maClock.isLunar) {
            	Logger.logError("maClock.settingTime: " + sdf.format(new Date(maClock.settingTime)));
                long solar = LunarUtil.lunarToSolar(maClock.settingTime);
                if (solar > currentTime) {
                    currentTime = solar - 1;
                    calendar.setTimeInMillis(currentTime);
                    year = calendar.get(Calendar.YEAR);
                }
                Logger.logError("begin: " + sdf.format(new Date(currentTime)));
                // The scan starts one year before the reference year and steps one year at a time.
                // It returns the first converted date after currentTime, tries up to 200 years,
                // and leaves settingTime null if none qualifies.
                calendar.setTimeInMillis(maClock.settingTime);
                calendar.set(Calendar.YEAR, year - 1);
                for (int ii = 0; ii < 200; ii++) {
                	long s = LunarUtil.lunarToSolar(calendar.getTimeInMillis());
                	Logger.logError("solar: ii=" + ii + " " + sdf.format(new Date(s)));
                	if (s > currentTime) {
                        settingTime = s;
                        break;
                    }
                    calendar.add(Calendar.YEAR, 1);
                }
            } else {
                calendar.setTimeInMillis(maClock.settingTime);
                // A future settingTime moves the reference to just before it and to its own year,
                // so that first occurrence is itself returned.
                if (maClock.settingTime > currentTime) {
                    currentTime = maClock.settingTime - 1;
                    year = calendar.get(Calendar.YEAR);
                }
                // Moves the month, day and time of settingTime into the reference year, then adds
                // years until the result is after currentTime. A March 5 date checked in June
                // yields next year's March 5.
                // Each year is counted from settingTime itself, so Feb 29 falls on Feb 28 only in
                // years without a Feb 29.
                int settingYear = calendar.get(Calendar.YEAR);
                for (int ii = 0; ii < 200; ii++) {
                    calendar.setTimeInMillis(maClock.settingTime);
                    // Offsets by whole years from settingTime. If settingTime is three years
                    // before the reference year, ii=0 adds 3 years and ii=1 adds 4.
                    calendar.add(Calendar.YEAR, year - settingYear + ii);
                    if (calendar.getTimeInMillis() > currentTime) {
                        settingTime = calendar.getTimeInMillis();
                        break;
                    }
                }
            }
            // The 180L literal keeps the product in long; 180 days is 15552000000 ms, beyond int
            // range.
            if (maClock.sendNow && settingTime != null 
            		&& settingTime - System.currentTimeMillis() > 180L * 24 * 60 * 60 * 1000) {// 180 days
                // With sendNow set, a result more than 180 days away is replaced by one day from
                // now.
                settingTime = System.currentTimeMillis() + 24L * 60 * 60 * 1000;
            }
            // Null when no year in the scan qualifies, which makes updateTriggerTime return false.
            return settingTime;
        }
    }

    @Override
    public final String describeTime(Context ctx, MaClock maClock) {
        String descExt = "";
        String format = " HH:mm";
        // Null or empty cycle data gives an empty description, as does any period other than 7
        // below.
        if (maClock.cycleData == null || maClock.cycleData.equals("")) {
            return "";
        }
        
        try {
            JSONObject jo = new JSONObject(maClock.cycleData);
            if (jo.getInt("period") == 7) {
                // For schemeType 28, 29 or 30, a date already past drops the time from the format
                // and appends the number of days since it.
                if (maClock.schemeType.byteValue() == 28
                		|| maClock.schemeType.byteValue() == 29
                		|| maClock.schemeType.byteValue() == 30) {
                    long session = maClock.isLunar != null && maClock.isLunar ? LunarUtil.lunarToSolar(maClock.settingTime) : maClock.settingTime;
                    if (session < System.currentTimeMillis()) {
                        format = "";
                        // The count comes from the gap between the two day starts. Math.round
                        // keeps it whole if that gap is not an exact multiple of 86400000.
                        int day = (int) Math.round((DateUtil.getDayStart(System.currentTimeMillis()) - DateUtil.getDayStart(session)) / 86400000.0);
                        descExt = " " + ctx.getResources().getString(R.string.lunardesc_passed) + day + ctx.getResources().getString(R.string.lunardesc_day);
                    }
                }
                StringBuffer desc = new StringBuffer();
                desc.append(ctx.getResources().getString(R.string.clockinfo_yearly)).append(" ");
                if (maClock.isLunar != null && maClock.isLunar) {
                    // Lunar dates are shown without a year, through formatDate with the current
                    // format.
                    boolean shoYear = false;
                    desc.append(formatDate(maClock.settingTime, shoYear, false, format));
                } else {
                    // Solar dates use MM-dd plus the time unless the passed-days branch cleared
                    // it.
                    SimpleDateFormat df = new SimpleDateFormat("MM-dd" + format);
                    desc.append(df.format(maClock.settingTime));
                }
                desc.append(descExt);
                return desc.toString();
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return "";   
    }
    
    @Override
    public final void clearCycle(MaClock maClock) {
        maClock.cycleSize = 0;
        maClock.cycleData = null;
    }
}
