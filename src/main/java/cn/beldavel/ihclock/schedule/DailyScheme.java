/*
 * Schedule that fires once at settingTime. A value under one day is a time of day placed on
 * today's date; anything larger is an absolute time. The description shows triggerTime with year,
 * date and minutes.
 */
package cn.beldavel.ihclock.schedule;

import android.content.Context;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.entity.MaClock;

import java.text.SimpleDateFormat;

public class DailyScheme extends BaseClockScheme {
	@Override
	public final Long nextTriggerTime(MaClock maClock, Long afterTime) {
        // Only first scheduling yields a time. A time of day already past today produces a past
        // value, which updateTriggerTime rejects.
        if (afterTime != null) return null;
        return maClock.settingTime < 86400000L
            ? DateUtil.getDayStart(System.currentTimeMillis()) + maClock.settingTime 
            : maClock.settingTime;
	}
	
    @Override
    public final String describeTime(Context ctx, MaClock maClock) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(maClock.triggerTime);
    }
    
    @Override
    public final void clearCycle(MaClock maClock) {
        maClock.cycleSize = 0;
        maClock.cycleData = null;
    }
}
