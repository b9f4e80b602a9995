package cn.beldavel.android.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 农历与公历换算及二十四节气，按北京时间的朔日和中气推算。农历年按其正月初一所在的公历年计。
 */
public final class LunarCalendar {

	private static final TimeZone BEIJING = TimeZone.getTimeZone("GMT+8");

	/**
	 * 公历转农历。
	 * @return {农历年, 农历月(1-12), 农历日, 是否闰月(1/0)}
	 */
	public static long[] solarToLunar(int year, int month, int day) {
		int dayNumber = dayNumber(year, month, day);
		List<int[]> months = suiMonths(year);
		int lunarYear = year;
		if (dayNumber >= months.get(months.size() - 1)[0]) {
			// on or after the next month 11: the head of the next sui
			months = suiMonths(year + 1);
			lunarYear = year + 1;
		}
		int i = months.size() - 2;
		while (i > 0 && months.get(i)[0] > dayNumber) {
			i--;
		}
		int[] m = months.get(i);
		// Months 11 and 12 before the first month of a sui belong to the lunar year before.
		if (m[1] >= 11 && i < indexOfFirstMonth(months)) {
			lunarYear--;
		}
		return new long[] { lunarYear, m[1], dayNumber - m[0] + 1, m[2] };
	}

	/**
	 * 农历（非闰月）转公历。
	 * @return {公历年, 公历月(1-12), 公历日}
	 */
	public static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDay) {
		Calendar c = Calendar.getInstance(BEIJING);
		c.clear();
		c.setTimeInMillis((monthStart(lunarYear, lunarMonth)[0] + lunarDay - 1 - 2440588L) * 86400000L);
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
	}

	/**
	 * 农历某月（非闰月）的天数，29或30。
	 */
	static int monthDays(int lunarYear, int lunarMonth) {
		int[] start = monthStart(lunarYear, lunarMonth);
		return start[1] - start[0];
	}

	/** {first day number, first day number of the month after} of a (non-leap) lunar month. */
	private static int[] monthStart(int lunarYear, int lunarMonth) {
		List<int[]> months = suiMonths(lunarMonth >= 11 ? lunarYear + 1 : lunarYear);
		int i = lunarMonth >= 11 ? 0 : indexOfFirstMonth(months);
		while (months.get(i)[1] != lunarMonth || months.get(i)[2] != 0) {
			i++;
		}
		return new int[] { months.get(i)[0], months.get(i + 1)[0] };
	}

	private static int indexOfFirstMonth(List<int[]> months) {
		int i = 0;
		while (months.get(i)[1] != 1) {
			i++;
		}
		return i;
	}

	/**
	 * The months of the sui that ends before the winter solstice of the given year: each as {first
	 * day number, month (1-12), leap (1/0)}, from the month holding the solstice of the year before
	 * (month 11), plus the next month 11 as the last element.
	 */
	private static List<int[]> suiMonths(int year) {
		int solstice1 = beijingDay(termTime(year - 1, 23));
		int solstice2 = beijingDay(termTime(year, 23));
		// lunation number of the new moon on or before the first solstice
		int k = (int) Math.floor((solstice1 - 2451550.1) / 29.530588861) + 1;
		while (beijingDay(newMoon(k)) > solstice1) {
			k--;
		}
		List<Integer> starts = new ArrayList<Integer>();
		int start;
		while ((start = beijingDay(newMoon(k))) <= solstice2) {
			starts.add(start);
			k++;
		}
		// the last start is the next month 11; 13 months between the two are a leap sui
		boolean leapSui = starts.size() == 14;
		List<int[]> months = new ArrayList<int[]>();
		int number = 11;
		boolean leapFound = false;
		for (int i = 0; i < starts.size(); i++) {
			boolean leap = false;
			if (leapSui && !leapFound && i > 0 && i < starts.size() - 1
					&& !hasPrincipalTerm(starts.get(i), starts.get(i + 1))) {
				leap = true;
				leapFound = true;
			}
			if (i > 0 && !leap) {
				number = number % 12 + 1;
			}
			months.add(new int[] { starts.get(i), number, leap ? 1 : 0 });
		}
		return months;
	}

	/** Whether a principal term (sun longitude a multiple of 30 degrees) falls in [from, to). */
	private static boolean hasPrincipalTerm(int from, int to) {
		// the instant at which Beijing day "from" begins
		double start = from - 0.5 - beijingOffset(from - 0.5);
		double next = Math.floor(sunLongitude(start) / 30) * 30 + 30;
		return beijingDay(termJd(start, next % 360)) < to;
	}

	/**
	 * 节气在公历某年中的日期（北京时间）。
	 * @param termIndex 节气序号，0为小寒、1为大寒、2为立春……6为清明，在第 termIndex/2 月（从0起）
	 * @return 当月的日
	 */
	public static int solarTermDay(int year, int termIndex) {
		Calendar c = Calendar.getInstance(BEIJING);
		c.setTimeInMillis(Math.round((termTime(year, termIndex) - 2440587.5) * 86400000.0));
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/** Julian day (UT) of solar term termIndex (0 = 小寒) in the given year. */
	private static double termTime(int year, int termIndex) {
		Calendar c = Calendar.getInstance(BEIJING);
		c.clear();
		c.set(year, termIndex / 2, termIndex % 2 == 0 ? 6 : 21);
		return termJd(c.getTimeInMillis() / 86400000.0 + 2440587.5, (285 + 15 * termIndex) % 360);
	}

	/** Julian day near jd at which the sun's apparent longitude is the target. */
	private static double termJd(double jd, double target) {
		// Newton steps on the sun's apparent longitude (about 0.9856 degrees a day).
		for (int i = 0; i < 6; i++) {
			double delta = target - sunLongitude(jd);
			delta -= 360 * Math.floor((delta + 180) / 360);
			jd += delta * 365.2422 / 360;
		}
		return jd;
	}

	/**
	 * Day number (Julian day number) of the Beijing date holding the instant jd (UT): local mean
	 * time of Beijing (116°25'E) before 1929, UTC+8 since.
	 */
	private static int beijingDay(double jd) {
		return (int) Math.floor(jd + 0.5 + beijingOffset(jd));
	}

	/** Offset of Beijing time from UT in days at jd. */
	private static double beijingOffset(double jd) {
		return jd < 2425612.5 ? 27940 / 86400.0 : 8 / 24.0;
	}

	/** Julian day number of a Gregorian date. */
	private static int dayNumber(int year, int month, int day) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.clear();
		c.set(year, month - 1, day);
		return (int) (c.getTimeInMillis() / 86400000L + 2440588L);
	}

	/** Apparent ecliptic longitude of the sun in degrees at Julian day jd (low precision). */
	private static double sunLongitude(double jd) {
		double t = (jd - 2451545.0) / 36525;
		double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
		double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
				+ (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
		double omega = Math.toRadians(125.04 - 1934.136 * t);
		double lambda = l0 + center - 0.00569 - 0.00478 * Math.sin(omega);
		return lambda - 360 * Math.floor(lambda / 360);
	}

	/** Julian day (UT) of new moon number k (k = 0 on 2000-01-06), after the mean-phase series. */
	static double newMoon(int k) {
		double t = k / 1236.85;
		double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t * t - 0.000000150 * t * t * t
				+ 0.00000000073 * t * t * t * t;
		double e = 1 - 0.002516 * t - 0.0000074 * t * t;
		double m = Math.toRadians(2.5534 + 29.10535670 * k - 0.0000014 * t * t - 0.00000011 * t * t * t);
		double mm = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t
				- 0.000000058 * t * t * t * t);
		double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t
				+ 0.000000011 * t * t * t * t);
		double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t + 0.00000215 * t * t * t);
		jde += -0.40720 * Math.sin(mm) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mm)
				+ 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mm - m) - 0.00514 * e * Math.sin(mm + m)
				+ 0.00208 * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mm - 2 * f) - 0.00057 * Math.sin(mm + 2 * f)
				+ 0.00056 * e * Math.sin(2 * mm + m) - 0.00042 * Math.sin(3 * mm) + 0.00042 * e * Math.sin(m + 2 * f)
				+ 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mm - m) - 0.00017 * Math.sin(om)
				- 0.00007 * Math.sin(mm + 2 * m) + 0.00004 * Math.sin(2 * mm - 2 * f) + 0.00004 * Math.sin(3 * m)
				+ 0.00003 * Math.sin(mm + m - 2 * f) + 0.00003 * Math.sin(2 * mm + 2 * f)
				- 0.00003 * Math.sin(mm + m + 2 * f) + 0.00003 * Math.sin(mm - m + 2 * f)
				- 0.00002 * Math.sin(mm - m - 2 * f) - 0.00002 * Math.sin(3 * mm + m) + 0.00002 * Math.sin(4 * mm);
		double[][] planetary = { { 299.77, 0.107408, 0.000325 }, { 251.88, 0.016321, 0.000165 },
				{ 251.83, 26.651886, 0.000164 }, { 349.42, 36.412478, 0.000126 }, { 84.66, 18.206239, 0.000110 },
				{ 141.74, 53.303771, 0.000062 }, { 207.14, 2.453732, 0.000060 }, { 154.84, 7.306860, 0.000056 },
				{ 34.52, 27.261239, 0.000047 }, { 207.19, 0.121824, 0.000042 }, { 291.34, 1.844379, 0.000040 },
				{ 161.72, 24.198154, 0.000037 }, { 239.56, 25.513099, 0.000035 }, { 331.55, 3.592518, 0.000023 } };
		for (int i = 0; i < planetary.length; i++) {
			double a = planetary[i][0] + planetary[i][1] * k - (i == 0 ? 0.009173 * t * t : 0);
			jde += planetary[i][2] * Math.sin(Math.toRadians(a));
		}
		// terrestrial to universal time
		double y = 2000 + k / 12.3685;
		double u = (y - 1820) / 100;
		double deltaT = y >= 2005 ? 62.92 + 0.32217 * (y - 2000) + 0.005589 * (y - 2000) * (y - 2000) : -20 + 32 * u * u;
		return jde - deltaT / 86400;
	}
}
