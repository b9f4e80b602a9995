/*
 * Monthly schedule where settingTime packs a day of month and a time of day: settingTime /
 * 86400000 is the day and the remainder is the offset into that day. nextTriggerTime starts from
 * now or afterTime and moves to the next month when this month's slot has passed. It clamps the
 * day to the month's length. describeTime shows the day number and an HH:mm time.
 */
package cn.beldavel.ihclock.schedule;

import android.content.Context;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.ReminderKind;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MonthlyScheme extends BaseClockScheme {
	@Override
	public final Long nextTriggerTime(MaClock maClock, Long afterTime) {
		Long cur = System.currentTimeMillis();
		long monthPeriod = 86400000L;
		// The time of day is truncated to whole minutes. 15 * 86400000 + 30600000 gives day 15 at
		// offset 30600000, which is 08:30.
		Long timeOffset = maClock.settingTime % monthPeriod;
		timeOffset = timeOffset - timeOffset % 60000;
		int monthDay = (int) ((maClock.settingTime - maClock.settingTime % monthPeriod) / monthPeriod);
		Calendar calendar = Calendar.getInstance();
		if (afterTime != null) {
			cur = afterTime;
			calendar.setTimeInMillis(afterTime);
		}
		// The current time of day is also cut to minutes, so both sides are compared at minute
		// resolution.
		long curOffset = cur - DateUtil.getDayStart(cur);
		curOffset = curOffset - curOffset % 60000;
		int mc = calendar.get(Calendar.DAY_OF_MONTH);
		int mcMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rolls over when today is past the target day, or is the target day with the time
		// reached. The mcMax checks handle days beyond the month's end: day 31 in a 30-day month
		// rolls over on the 30th once the time passes.
		if (mc > monthDay || (mc == monthDay && curOffset >= timeOffset)
				|| mc > mcMax || (mc == mcMax && curOffset >= timeOffset)) {
			// DATE is set to 1 before the month is incremented so a 31st cannot spill past the
			// next month. Calendar's lenient month field carries December into January.
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
			mcMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		// Clamps short months: day 31 in February lands on its last day.
		calendar.set(Calendar.DATE, monthDay <= mcMax ? monthDay : mcMax);
		return DateUtil.getDayStart(calendar.getTimeInMillis()) + timeOffset;
	}
	
    @Override
    public final String describeTime(Context ctx, MaClock maClock) {
		StringBuffer desc = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		long monthPeriod = 86400000L;
		int day = (int)((maClock.settingTime - maClock.settingTime % monthPeriod) / monthPeriod);
		desc.append(UiUtil.getString(R.string.clockinfo_monthly)).append(day).append(UiUtil.getString(R.string.every_day));
		desc.append(" ");
        // For a ReminderKind category of 7, the whole settingTime is added to today's start.
        // Otherwise only the within-day remainder is added.
        if (ReminderKind.fromCode(maClock.schemeType.byteValue()).getCategory() == 7) {
            desc.append(sdf.format(new Date(DateUtil.getDayStart(System.currentTimeMillis()) + maClock.settingTime)));
        } else {
            desc.append(sdf.format(new Date(DateUtil.getDayStart(System.currentTimeMillis()) + maClock.settingTime % monthPeriod)));
        }
		return desc.toString();
    }
    
    @Override
    public final void clearCycle(MaClock maClock) {
        maClock.cycleSize = 0;
        maClock.cycleData = null;
    }
}
