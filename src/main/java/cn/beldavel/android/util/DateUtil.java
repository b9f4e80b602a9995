/*
 * Converts between epoch milliseconds, local midnight and "H:mm" offsets within a day, and formats
 * dates as relative day labels. The helpers combine: formatTimeOffset adds an offset, such as one
 * from parseHourMinute, to today's midnight from getDayStart.
 */
package cn.beldavel.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期工具类。
 */
public final class DateUtil {

	/**
	 * 获取时间戳当天零点的时间戳。
	 * @param timestamp 时间戳，为从格林威治时间1970年1月1日0点0分0秒以来的毫秒数。
	 * @return 当天零点的时间戳。
	 */
	public static long getDayStart(long timestamp) {
		// Shifting into local time before taking the remainder by one day finds local midnight;
		// with offset 28800000 and timestamp 7200000, localTime is 36000000, its remainder is the
		// same, and the result is -28800000.
		int offset = TimeZone.getDefault().getOffset(timestamp);
		long localTime = timestamp + offset;
		return localTime - (localTime % 86400000L) - offset;
	}

	/**
	 * 解析“小时：分钟”的时间戳，比如“8:00”。
	 * @param offsetStr 时间字符串。
	 * @return 小时和分钟的偏移量。
	 */
	public static long parseHourMinute(String offsetStr) {
		long ret = 0L;
		if (offsetStr != null && offsetStr.indexOf(":") != -1) {
			String[] arr = offsetStr.split(":");
			// "8:30" gives 8*3600000 + 30*60000 = 30600000; null or text without a colon gives 0.
			ret = Long.parseLong(arr[0]) * 3600000L + Long.parseLong(arr[1]) * 60000L;
		}
		return ret;
	}

	/**
	 * 将距当天零点的偏移量格式化为时间字符串。
	 * @param stampMilli 距当天零点的毫秒偏移量。
	 * @return “8:00”的时间字符串。
	 */
	public static String formatTimeOffset(long stampMilli) {
		long dstMilli = DateUtil.getDayStart(System.currentTimeMillis()) + stampMilli; // 获取目的时间戳
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm"); // 建立时间格式化对象
		return sdf.format(new Date(dstMilli)); // 格式化目的时间戳
	}

	/**
	 * 按指定格式格式化日期。
	 * @param pattern 用户自定义格式字符串。
	 * @param date 待格式化日期。
	 * @return 格式化后的日期字符串。
	 */
	public static String formatDate(String pattern, Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/**
	 * 将指定日期格式化为文字显示。
	 * @param date 待格式化日期。
	 * @return 格式化后的日期字符串。
	 */
	public static String formatRelativeDate(Date date) {
		String ret = null;
		Calendar currentDay = Calendar.getInstance(); // 当前日期
		Calendar receiveDay = Calendar.getInstance(); // 收到日期
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
		try {
			// Formatting and reparsing drops seconds and milliseconds, which is why receiveDay
			// gets no MILLISECOND reset below.
			receiveDay.setTime(sdf.parse(sdf.format(date)));
			currentDay.set(Calendar.HOUR_OF_DAY, 0);
			currentDay.set(Calendar.MINUTE, 0);
			currentDay.set(Calendar.SECOND, 0);
			currentDay.set(Calendar.MILLISECOND, 0);
			receiveDay.set(Calendar.HOUR_OF_DAY, 0);
			receiveDay.set(Calendar.MINUTE, 0);
			receiveDay.set(Calendar.SECOND, 0);
			// Both calendars sit at local midnight, so diff counts whole days relative to today:
			// -2, -1 and 0 get labels, and any other day is shown as a date, without the year when
			// the years match.
			int diff = (int) ((receiveDay.getTimeInMillis() - currentDay.getTimeInMillis()) / (24 * 3600 * 1000)); // 天数差
			SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");

			if (diff == -2) {
				ret = "前天  " + sdf1.format(date);
			} else if (diff == -1) {
				ret = "昨天  " + sdf1.format(date);
			} else if (diff == 0) {
				ret = "今天  " + sdf1.format(date);
			} else if (date.getYear() == new Date().getYear()) {
				sdf = new SimpleDateFormat("MM-dd HH:mm");
				ret = sdf.format(date);
			} else {
				sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
				ret = sdf.format(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// ret stays null if parsing throws.
		return ret;
	}
}
