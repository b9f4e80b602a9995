/*
 * Contract for a schedule type: next trigger after a given time, a display description, cycle-data
 * conversion, updates to a clock's trigger and alarm times, and a cycle reset.
 */
package cn.beldavel.ihclock.schedule;

import android.content.Context;

import cn.beldavel.ihclock.entity.MaClock;

public interface ClockScheme {
    public Long nextTriggerTime(MaClock maClock, Long afterTime);
    public String describeTime(Context context, MaClock maClock);
    public String parseCycle(String cycleData);
    public String buildCycle(String cycleData);    
    public boolean updateTriggerTime(MaClock maClock);
    public boolean updateAlarmTime(MaClock maClock);
    public void clearCycle(MaClock maClock);
}
