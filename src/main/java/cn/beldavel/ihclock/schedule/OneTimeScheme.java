/*
 * One-shot schedule: nextTriggerTime yields a time only on first scheduling. It reads settingTime
 * as a time of day when under one day, else as an absolute solar or lunar-encoded time.
 * describeTime formats lunar clocks through formatDate. It formats solar ones as MM-dd HH:mm,
 * adding the year when triggerTime falls outside the current year.
 */
package cn.beldavel.ihclock.schedule;

import android.content.Context;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.LunarUtil;
import cn.beldavel.ihclock.entity.MaClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OneTimeScheme extends BaseClockScheme {
	@Override
	public final Long nextTriggerTime(MaClock maClock, Long afterTime) {
        // Any afterTime means the single occurrence was already scheduled.
        if (afterTime != null) return null;
        // A value under one day is a time of day placed on its next occurrence, today or tomorrow.
        // Larger values are absolute, converted from lunar when isLunar is set.
        return maClock.settingTime < 86400000L
            ? nextTimeOfDay(maClock.settingTime)
            : maClock.isLunar != null && maClock.isLunar ? LunarUtil.lunarToSolar(maClock.settingTime) : maClock.settingTime;     // lunar to solar
	}

    /**
     * Puts timeOfDay on today, or on tomorrow if that moment is now or earlier. At 10:00 with
     * 09:00 the result is tomorrow 09:00.
     */
    private static long nextTimeOfDay(long timeOfDay) {
        long now = System.currentTimeMillis();
        long t = DateUtil.getDayStart(now) + timeOfDay;
        return t <= now ? DateUtil.getDayStart(now + 86400000L) + timeOfDay : t;
    }
	
    @Override
    public final String describeTime(Context ctx, MaClock maClock) {
        String desc = "";
        if (maClock.isLunar != null && maClock.isLunar) {
        	// Lunar clocks describe settingTime itself, with the year label, rather than the
        	// converted triggerTime.
        	desc = formatDate(maClock.settingTime, true, true, " HH:mm");
        } else {
            Calendar c = Calendar.getInstance();
            int yearNow = c.get(Calendar.YEAR);
            // The year is read from triggerTime and compared with the current year taken before
            // the calendar was moved.
            c.setTimeInMillis(maClock.triggerTime);
            
            SimpleDateFormat sdf;
            if (c.get(Calendar.YEAR) == yearNow) {
                sdf = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            desc = sdf.format(maClock.triggerTime);
        }
        return desc;
    }
    
    @Override
    public final void clearCycle(MaClock maClock) {
        maClock.cycleSize = 0;
        maClock.cycleData = null;
    }
}
