/*
 * Converts solar dates to and from lunar dates and names lunar years by the sexagenary cycle. A
 * lunar date is passed as a millisecond value whose Calendar year, month and day hold the lunar
 * numbers while the time of day is kept.
 */
package cn.beldavel.android.util;

import java.util.Calendar;

/**
 * 农历日期工具。农历日期以毫秒数表示：其 Calendar 的年、月、日字段为农历年、月、日，时刻不变。
 */
public final class LunarUtil {

	private static final String GAN = "甲乙丙丁戊己庚辛壬癸";

	private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

	/**
	 * 公历时间转为农历表示。
	 */
	public static long solarToLunar(long solarMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(solarMillis);
		// Calendar months are zero-based, so one is added before calling LunarCalendar and taken
		// off again when its result is written back.
		long[] lunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		c.set((int) lunar[0], (int) lunar[1] - 1, (int) lunar[2]);
		return c.getTimeInMillis();
	}

	/**
	 * 农历表示转为公历时间。
	 */
	public static long lunarToSolar(long lunarMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(lunarMillis);
		int[] solar = LunarCalendar.lunarToSolar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		c.set(solar[0], solar[1] - 1, solar[2]);
		return c.getTimeInMillis();
	}

	/**
	 * 农历某年某月（1-12）的天数。
	 */
	public static int getLunarMonthDays(int year, int month) {
		return LunarCalendar.monthDays(year, month);
	}

	/**
	 * 年份文字：农历为干支纪年，如“甲辰年”；公历如“2024年”。
	 */
	public static String formatLunarYear(int year, boolean lunar) {
		if (!lunar) {
			return year + "年";
		}
		// The cycle counts from year 4. For 2024 the index is 2020: 2020 % 10 = 0 gives 甲 and 2020
		// % 12 = 4 gives 辰, so the result is 甲辰年. Adding 10 or 12 before the second modulo keeps
		// the index non-negative for years below 4.
		int index = year - 4;
		return "" + GAN.charAt(((index % 10) + 10) % 10) + ZHI.charAt(((index % 12) + 12) % 12) + "年";
	}
}
