/*
 * Orders MaClock objects by status, then by alarm time, through the raw Comparator interface.
 */
package cn.beldavel.ihclock.entity;

import java.util.Comparator;

public final class ClockAlarmComparator implements Comparator {
	
	/**
	 * 按状态、再按响铃时间比较闹钟
	 */
	@Override
	public final int compare(Object o1, Object o2) {
		// A non-MaClock argument fails the cast with ClassCastException, and a null status or
		// alarmTime fails when the Byte or Long is unboxed.
		MaClock s1 = (MaClock) o1;
		MaClock s2 = (MaClock) o2;
		if (s1.status < s2.status)
			return -1;
		else if (s1.status > s2.status)
			return 1;
		else {
			// Equal statuses fall back to alarmTime: with status 1 on both, alarmTime 600 sorts
			// before 900.
			if (s1.alarmTime < s2.alarmTime)
				return -1;
			else if (s1.alarmTime > s2.alarmTime)
				return 1;
			else
				return 0;
		}
	}
}
