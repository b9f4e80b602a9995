/*
 * Countdown schedule: the trigger is settingTime milliseconds from now and is set only on first
 * scheduling. The description spells the duration out in days, hours, minutes and seconds.
 */
package cn.beldavel.ihclock.schedule;

import android.content.Context;

import cn.beldavel.ihclock.entity.MaClock;

public class CountdownScheme extends BaseClockScheme {
	@Override
	public final Long nextTriggerTime(MaClock maClock, Long afterTime) {
        // Any afterTime means the countdown has already been scheduled, so there is no next
        // trigger.
        if (afterTime != null) return null;
        return System.currentTimeMillis() + maClock.settingTime;
	}
	
	@Override
	public final String describeTime(Context ctx, MaClock maClock) {
	    StringBuilder desc = new StringBuilder("倒计时 ");
	    long t = maClock.settingTime;
	    StringBuffer time = new StringBuffer();
	    // Remainders under a second are dropped.
	    if (t >= 24 * 60 * 60 * 1000) {
	        // A unit is appended only when the remaining value reaches it. 90061000 ms gives
	        // 1天1小时1分钟1秒, 3600000 gives 1小时, and under 1000 gives only the prefix.
	        time.append(t / (24 * 60 * 60 * 1000));
	        time.append("天");
	        t = t % (24 * 60 * 60 * 1000);
	    }
        if (t >= 60 * 60 * 1000) {
            time.append(t / (60 * 60 * 1000));
            time.append("小时");
            t = t % (60 * 60 * 1000);
        }
        if (t >= 60 * 1000) {
            time.append(t / (60 * 1000));
            time.append("分钟");
            t = t % (60 * 1000);
        }
        if (t >= 1000) {
            time.append(t / 1000);
            time.append("秒");
        }
        desc.append(time.toString());
        return desc.toString();
	}
	
	@Override
	public final void clearCycle(MaClock maClock) {
	    // Countdowns keep no cycle data.
	    maClock.cycleSize = 0;
	    maClock.cycleData = null;
	}
}
