package cn.beldavel.ihclock.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.RepeatType;

/** The next trigger of every time scheme, chosen by the clock's cycle type as the app does. */
@RunWith(RobolectricTestRunner.class)
public class ClockSchemeTest {

	private static final long DAY = 86400000L;
	private TimeZone saved;

	@Before
	public void setUp() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(saved);
	}

	private static long at(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
	}

	private static String text(Long millis) {
		return millis == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(millis);
	}

	private static MaClock clock(int cycleType, long settingTime, String cycleData, boolean lunar) {
		MaClock c = new MaClock();
		c.cycleType = (byte) cycleType;
		c.settingTime = settingTime;
		c.cycleData = cycleData;
		c.isLunar = lunar;
		return c;
	}

	/** A lunar date as the app keeps it: a Calendar whose year, month and day fields are lunar. */
	private static long lunar(int y, int m, int d, int h) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d, h, 0);
		return c.getTimeInMillis();
	}

	/** Repeating schemes from a reference time: weekly, monthly, yearly (solar, lunar birthday), multi-time. */
	@Test
	public void repeatingSchemesFromReferenceTime() throws Exception {
		String monWed = "{\"1\":false,\"2\":true,\"3\":false,\"4\":true,\"5\":false,\"6\":false,\"7\":false}";
		String mondays = "{\"1\":false,\"2\":true,\"3\":false,\"4\":false,\"5\":false,\"6\":false,\"7\":false}";
		String times = "{\"times\":[{\"time\":72000000,\"show\":\"20:00\"},{\"time\":28800000,\"show\":\"08:00\"}]}";
		String yearly = "{\"period\":7}";
		long eight = 8 * 3600000L;
		long halfPast8 = eight + 1800000L;
		Object[][] cases = {
			// weekly (cycle 3), Monday+Wednesday at 08:00: today before the time, the next day after it
			{ 3, eight, monWed, false, "2030-01-07 07:00", "2030-01-07 08:00" },
			{ 3, eight, monWed, false, "2030-01-07 08:00", "2030-01-09 08:00" },
			// Friday wraps past Saturday to Monday
			{ 3, eight, monWed, false, "2030-01-11 09:00", "2030-01-14 08:00" },
			// a single weekday just after it rang: the same weekday next week
			{ 3, eight, mondays, false, "2030-01-07 08:01", "2030-01-14 08:00" },
			// monthly (7): day 15 at 08:30, later this month and across the year end
			{ 7, 15 * DAY + halfPast8, null, false, "2030-01-10 12:00", "2030-01-15 08:30" },
			{ 7, 15 * DAY + halfPast8, null, false, "2030-12-20 12:00", "2031-01-15 08:30" },
			// days 29-31 fall on the last day of shorter months (Feb 29 in a leap year), and only there
			{ 7, 31 * DAY + halfPast8, null, false, "2030-01-31 09:00", "2030-02-28 08:30" },
			{ 7, 31 * DAY + halfPast8, null, false, "2030-03-31 09:00", "2030-04-30 08:30" },
			{ 7, 30 * DAY + halfPast8, null, false, "2032-01-31 09:00", "2032-02-29 08:30" },
			{ 7, 31 * DAY + halfPast8, null, false, "2030-02-28 07:00", "2030-02-28 08:30" },
			{ 7, 30 * DAY + halfPast8, null, false, "2030-02-28 09:00", "2030-03-30 08:30" },
			// yearly (2): a date still ahead is itself, a past one moves to the next year
			{ 2, at("2031-03-05 08:00"), yearly, false, "2030-06-01 00:00", "2031-03-05 08:00" },
			{ 2, at("2030-03-05 08:00"), yearly, false, "2030-06-01 00:00", "2031-03-05 08:00" },
			// a Feb 29 birthday: Feb 28 in common years, Feb 29 again in the next leap year
			{ 2, at("2028-02-29 08:00"), yearly, false, "2030-03-01 00:00", "2031-02-28 08:00" },
			{ 2, at("2028-02-29 08:00"), yearly, false, "2031-03-01 00:00", "2032-02-29 08:00" },
			// a lunar birthday on the 1st day of the 1st month (Chinese New Year), and on 8/15
			{ 2, lunar(2024, 1, 1, 8), yearly, true, "2026-01-01 00:00", "2026-02-17 08:00" },
			{ 2, lunar(2024, 1, 1, 8), yearly, true, "2026-02-18 00:00", "2027-02-06 08:00" },
			{ 2, lunar(2025, 8, 15, 9), yearly, true, "2026-05-01 00:00", "2026-09-25 09:00" },
			// multi-time (8): the next time today, else the earliest one tomorrow (across a month end)
			{ 8, 0L, times, false, "2030-01-07 12:00", "2030-01-07 20:00" },
			{ 8, 0L, times, false, "2030-01-07 21:00", "2030-01-08 08:00" },
			{ 8, 0L, times, false, "2030-01-31 21:00", "2030-02-01 08:00" },
			// an entry at midnight is the earliest one tomorrow
			{ 8, 0L, "{\"times\":[{\"time\":0,\"show\":\"00:00\"},{\"time\":28800000,\"show\":\"08:00\"}]}", false, "2030-01-07 21:00", "2030-01-08 00:00" },
		};
		for (Object[] k : cases) {
			MaClock c = clock((Integer) k[0], (Long) k[1], (String) k[2], (Boolean) k[3]);
			Long next = RepeatType.fromCode(c.cycleType).nextTriggerTime(c, at((String) k[4]));
			assertEquals("cycle " + k[0] + " after " + k[4], k[5], text(next));
		}
	}

	/**
	 * One-off schemes (one-time, holiday date, countdown): computed from now on the first save, none
	 * after they fired; updateTriggerTime arms the alarm with the lead time, snoozes up to delayTimes,
	 * and refuses a past time.
	 */
	@Test
	public void oneOffSchemesAndArming() throws Exception {
		long now = System.currentTimeMillis();
		long tomorrow = DateUtil.getDayStart(now) + DAY + 8 * 3600000L;
		ClockScheme once = RepeatType.fromCode((byte) 1);
		// one-time (1): absolute, a time of day on its next occurrence (midnight has passed, so
		// tomorrow), lunar converted to solar; nothing after firing
		assertEquals(Long.valueOf(tomorrow), once.nextTriggerTime(clock(1, tomorrow, null, false), null));
		assertEquals(Long.valueOf(DateUtil.getDayStart(now + DAY)), once.nextTriggerTime(clock(1, 0L, null, false), null));
		assertEquals("2027-02-06 08:00", text(once.nextTriggerTime(clock(1, lunar(2027, 1, 1, 8), null, true), null)));
		assertNull(once.nextTriggerTime(clock(1, tomorrow, null, false), tomorrow));
		// holiday date (6): the date itself, once
		assertEquals(Long.valueOf(tomorrow), RepeatType.fromCode((byte) 6).nextTriggerTime(clock(6, tomorrow, null, false), null));
		assertNull(RepeatType.fromCode((byte) 6).nextTriggerTime(clock(6, tomorrow, null, false), tomorrow));
		// countdown (4): now plus the duration, once
		Long cd = RepeatType.fromCode((byte) 4).nextTriggerTime(clock(4, 90000L, null, false), null);
		assertTrue(cd - now >= 90000L && cd - now < 95000L);
		assertNull(RepeatType.fromCode((byte) 4).nextTriggerTime(clock(4, 90000L, null, false), cd));

		// arming: the lead time pulls the alarm forward, snoozes add the delay period up to delayTimes
		MaClock c = clock(1, tomorrow, null, false);
		c.leadTime = 15 * 60000L;
		c.delayTimes = 1;
		c.delayPeriod = 5 * 60000L;
		assertTrue(once.updateTriggerTime(c));
		assertEquals(Long.valueOf(tomorrow), c.triggerTime);
		assertEquals(Long.valueOf(tomorrow - 15 * 60000L), c.alarmTime);
		assertTrue(once.updateAlarmTime(c));
		assertEquals(Long.valueOf(tomorrow - 10 * 60000L), c.alarmTime);
		assertFalse(once.updateAlarmTime(c));
		// a one-time clock in the past has no trigger (the add screen refuses it), nor has a fired one
		assertFalse(once.updateTriggerTime(clock(1, now - DAY, null, false)));
		MaClock fired = clock(1, tomorrow, null, false);
		fired.triggerTime = tomorrow;
		assertFalse(once.updateTriggerTime(fired));
	}
}
