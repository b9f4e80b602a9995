/*
 * Shared base for the schedule types: each subclass supplies nextTriggerTime, and
 * updateTriggerTime feeds it a start point taken from the clock's current triggerTime. When a
 * usable time comes back, updateTriggerTime resets the alarm fields and calls updateAlarmTime,
 * which sets alarmTime from the new trigger. Later calls to updateAlarmTime count as snoozes while
 * alarmTime is non-zero. parseCycle and buildCycle pass cycle data through unchanged unless a
 * subclass overrides them.
 */
package cn.beldavel.ihclock.schedule;

import android.content.res.Resources;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.util.LunarUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class BaseClockScheme implements ClockScheme {
    /**
     * Month and day labels come from the lunarMonth and lunarDate string arrays. They are indexed
     * by the 0-based Calendar month and by day of month minus one, so the 1st reads element 0. The
     * year label is added only when shoYear is set, and a non-empty format such as " HH:mm" is
     * appended last.
     */
    protected static String formatDate(long date, boolean shoYear, boolean lunar, String format) {
        StringBuffer timeText = new StringBuffer();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        if (shoYear) timeText.append(LunarUtil.formatLunarYear(c.get(Calendar.YEAR), lunar));
        Resources res = QnApplication.instance.getResources();
        timeText.append(res.getStringArray(R.array.lunarMonth)[c.get(Calendar.MONTH)]);
        timeText.append(res.getStringArray(R.array.lunarDate)[c.get(Calendar.DAY_OF_MONTH) - 1]);
        if (format != null && !format.equals("")) {
            SimpleDateFormat df = new SimpleDateFormat(format);
            timeText.append(df.format(c.getTime()));
        }
        return timeText.toString();
    }
	
	@Override
	public String parseCycle(String cycleData) {
		return cycleData;
	}
	
	@Override
	public String buildCycle(String cycleData) {
		return cycleData;
	}
	
    @Override
    public final boolean updateTriggerTime(MaClock maClock) {
        // afterTime stays null when triggerTime is null, which subclasses read as first
        // scheduling. Countdown, daily and one-time schemes return null for any non-null
        // afterTime, so a second call on them returns false.
        Long afterTime = null;
        if (maClock.triggerTime != null) {
            // A trigger time already in the past is replaced by now, so the search starts from the
            // present.
            if (maClock.triggerTime < System.currentTimeMillis()) {
                afterTime = System.currentTimeMillis();
            } else {
                afterTime = maClock.triggerTime;
            }
        }
        Long nextTriggerTime = nextTriggerTime(maClock, afterTime);
        // A null result or one earlier than now leaves every field of the clock untouched.
        if (nextTriggerTime != null && !(nextTriggerTime < System.currentTimeMillis())) {
            maClock.triggerTime = nextTriggerTime;
            // Clearing alarmTime sends updateAlarmTime into its fresh-alarm branch, and zeroing
            // delayCount restarts the snooze count.
            maClock.alarmTime = null;
            maClock.delayCount = 0;
            updateAlarmTime(maClock);
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public final boolean updateAlarmTime(MaClock maClock) {
        // A non-zero alarmTime means an alarm is already set, so this call is a snooze. It adds
        // delayPeriod while delayCount is below delayTimes, with nulls read as 0. With delayTimes
        // 3, the fourth call returns false and leaves alarmTime as it is.
        if (maClock.alarmTime != null && maClock.alarmTime != 0) {
        	int delayTimes = maClock.delayTimes == null ? 0 : maClock.delayTimes;
        	int delayCount = maClock.delayCount == null ? 0 : maClock.delayCount;
            if (delayCount < delayTimes) {
                maClock.alarmTime += maClock.delayPeriod;
                maClock.delayCount = delayCount + 1;
                return true;
            }
            return false;
        }
        // The lead is subtracted only if the earlier time is still ahead. A trigger 10 minutes
        // away with a 15-minute lead keeps the alarm at the trigger.
        maClock.alarmTime = maClock.triggerTime;
        if (maClock.leadTime != null && maClock.leadTime != 0 
        		&& maClock.alarmTime - maClock.leadTime > System.currentTimeMillis()) {
        	maClock.alarmTime -= maClock.leadTime;
        }
        return true;
    }
}
