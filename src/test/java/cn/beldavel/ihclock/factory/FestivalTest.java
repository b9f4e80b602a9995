/*
 * Checks Festival.nextOccurrence against fixed dates, and checks that HolidayPicker rewrites a
 * clock's date. The next helper parses a yyyy-MM-dd day, asks for the next occurrence from that
 * instant, and formats the result the same way. Each assertion therefore reads as a start date and
 * the expected festival date.
 */
package cn.beldavel.ihclock.factory;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.item.HolidayPicker;

/** The festival table and the holiday picker give the right dates. */
@RunWith(RobolectricTestRunner.class)
public class FestivalTest {

	/**
	 * Dates are parsed and formatted in the default time zone, so the start instant is local
	 * midnight of that day.
	 */
	private static String next(Festival f, String from) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(f.nextOccurrence(df.parse(from).getTime()));
	}

	/** The holiday picker opened on a clock of next year's Spring Festival stores that date. */
	@Test
	public void holidayPickerStoresNextYearsSpringFestival() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HolidayPicker picker = new HolidayPicker(activity);
		// Next year keeps the expected date independent of today's date.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		MaClock clock = new MaClock();
		// The stored date is 1 March of next year, and only the 08:30 time of day is expected to
		// survive the picker.
		clock.settingTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(year + "-03-01 08:30").getTime();
		clock.cycleData = "{\"holidayCode\":\"ECJ\"}";
		picker.bindClock(clock);
		picker.applyToClock(clock, true);
		// Expected value: the first ECJ occurrence from 1 January of next year, plus the clock's
		// time of day; for example, 2027 gives 2027-02-06 08:30, as the lunar checks below show.
		String expected = next(Festival.ECJ, year + "-01-01") + " 08:30";
		assertEquals(expected, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(clock.settingTime));
		// The holiday code in cycleData is kept as it was.
		assertEquals("{\"holidayCode\":\"ECJ\"}", clock.cycleData);
	}

	/** Solar, lunar (with the eve's -1 offset), solar-term and n-th weekday rules over several years. */
	@Test
	public void festivalDatesForSeveralYears() throws Exception {
		// lunar
		assertEquals("2024-02-10", next(Festival.ECJ, "2024-01-01"));
		assertEquals("2025-01-29", next(Festival.ECJ, "2024-03-01"));
		// An occurrence on the start day itself is returned and not pushed to the next year, as
		// with EGQ below.
		assertEquals("2026-02-17", next(Festival.ECJ, "2026-02-17"));
		assertEquals("2027-02-06", next(Festival.ECJ, "2026-12-16"));
		assertEquals("2026-02-16", next(Festival.ECX, "2026-01-01"));
		assertEquals("2025-10-06", next(Festival.EZQ, "2025-01-01"));
		// Starting the day after this year's occurrence (2025-10-06) moves to next year's date.
		assertEquals("2026-09-25", next(Festival.EZQ, "2025-10-07"));
		assertEquals("2024-06-10", next(Festival.EDW, "2024-01-01"));
		assertEquals("2026-01-26", next(Festival.ELB, "2026-01-10"));
		// solar
		assertEquals("2026-01-01", next(Festival.EYD, "2025-12-31"));
		assertEquals("2026-10-01", next(Festival.EGQ, "2026-10-01"));
		// solar term: Qingming and the cold-food day before it
		assertEquals("2025-04-04", next(Festival.EQM, "2025-01-01"));
		// From the day after 2025-04-04, the next EQM falls in 2026.
		assertEquals("2026-04-05", next(Festival.EQM, "2025-04-05"));
		assertEquals("2026-04-04", next(Festival.ESH, "2026-01-01"));
		// n-th weekday
		assertEquals("2025-05-11", next(Festival.WMQ, "2025-01-01"));
		// One day after 2025-05-11 gives the next year's WMQ date.
		assertEquals("2026-05-10", next(Festival.WMQ, "2025-05-12"));
		assertEquals("2026-06-21", next(Festival.WFQ, "2026-01-01"));
		assertEquals("2026-11-26", next(Festival.WGE, "2026-01-01"));
		// table look-ups
		assertEquals("生日", Festival.labelOf("BTD"));
		assertEquals(Festival.EZQ, Festival.findByLabel("中秋节"));
		// Asking for 7 upcoming festivals returns exactly 7.
		assertEquals(7, Festival.listUpcoming(7).size());
	}
}
