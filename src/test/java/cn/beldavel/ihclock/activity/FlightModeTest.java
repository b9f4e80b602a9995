/*
 * Checks the automatic flight-mode feature: its switch in settings and in the main screen's popup,
 * the begin and end times set through the wheel time picker, and IHClockService scheduling alarms
 * and setting airplane mode. Times of day are kept as milliseconds since the day start, so the
 * tests work with MINUTE, HOUR and DAY and wrap with % DAY. A service is built through
 * Robolectric, and AppHost.deliverStarted is called on it before each alarm or airplane-mode
 * assert.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.receiver.AlarmReceiver;
import cn.beldavel.ihclock.service.IHClockService;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoActionTrack;
import kankan.wheel.widget.WheelView;

/** Auto flight mode switch and times in the settings tab; the clock service switches airplane mode. */
@RunWith(RobolectricTestRunner.class)
public class FlightModeTest {

	/**
	 * Durations in milliseconds; the offsets from the day start used below are in the same unit.
	 */
	private static final long MINUTE = 60000L, HOUR = 3600000L, DAY = 86400000L;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		UserApi.currentUser = null;
	}

	/** Picks the time of day (ms) with the time picker the tapped view opens. */
	private static void pickTime(SettingClockActivity settings, int viewId, long timeOfDay) {
		settings.findViewById(viewId).performClick();
		((WheelView) settings.timePickerDialog.findViewById(R.id.wvHH)).a((int) (timeOfDay / HOUR));
		((WheelView) settings.timePickerDialog.findViewById(R.id.wvMM)).a((int) (timeOfDay % HOUR / MINUTE));
		settings.timePickerDialog.findViewById(R.id.ConfirmButton).performClick();
	}

	@Test
	public void switchAndTimesAreSavedAndAlarmMovesToBegin() throws Exception {
		SettingClockActivity settings = SettingProfileTest.openSettings();
		// The switch is on after setup, and one click on its row turns it off.
		assertTrue(SettingStore.getBoolean(SettingKey.AUTO_FLIGHT_MODE));
		settings.findViewById(R.id.rlAutoFlightMode).performClick();
		assertFalse(SettingStore.getBoolean(SettingKey.AUTO_FLIGHT_MODE));
		// On again from the main screen's "more" popup.
		IHClockActivity.mainActivity.findViewById(R.id.ibSwitch).performClick();
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.auto_flight_mode_popup_auto_flight_toggle_button).performClick();
		assertTrue(SettingStore.getBoolean(SettingKey.AUTO_FLIGHT_MODE));
		// Each change of the switch is tracked under AF_SAFM, once for off and once for on, so two
		// records are expected.
		List<MoActionTrack> tracks = MoActionTrack.query(MoActionTrack.class, "code=?", new String[] { "AF_SAFM" });
		assertEquals(2, tracks.size());

		long now = System.currentTimeMillis();
		long dayStart = DateUtil.getDayStart(now);
		// Two minutes ahead, floored to a whole minute because the picker sets only hours and
		// minutes, then wrapped: at 23:59:30 the offset is 86,370,000; adding 120,000 gives
		// 86,490,000, flooring gives 86,460,000, and % DAY leaves 60,000, which is 00:01.
		long begin = (now - dayStart + 2 * MINUTE) / MINUTE * MINUTE % DAY;
		pickTime(settings, R.id.tvBeginTime, begin);
		// The end time is one hour after the begin time and is wrapped the same way so it stays
		// within one day.
		pickTime(settings, R.id.tvEndTime, (begin + HOUR) % DAY);
		assertEquals(begin, SettingStore.getLong(SettingKey.AUTO_FLIGHT_MODE_BEGIN));
		assertEquals((begin + HOUR) % DAY, SettingStore.getLong(SettingKey.AUTO_FLIGHT_MODE_END));
		// The begin label shows zero-padded hours and minutes taken from the stored offset.
		assertEquals(String.format("%02d:%02d", begin / HOUR, begin % HOUR / MINUTE),
				((TextView) settings.findViewById(R.id.tvBeginTime)).getText().toString());

		ServiceController<IHClockService> service = Robolectric.buildService(IHClockService.class).create();
		AppHost.deliverStarted(service);
		// If the begin time has already passed today, as it has after the wrap past midnight, the
		// next alarm falls on the same time tomorrow; otherwise it falls today.
		long expected = dayStart + begin < now ? dayStart + begin + DAY : dayStart + begin;
		AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
		assertEquals(expected, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void alarmAtBeginAndEndTogglesAirplaneMode() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ServiceController<IHClockService> service = Robolectric.buildService(IHClockService.class).create();
		long timeOfDay = System.currentTimeMillis() - DateUtil.getDayStart(System.currentTimeMillis());
		// Begin is set three seconds ahead and end three hours ahead; after the receiver fires and
		// the service runs, airplane mode is expected on.
		SettingStore.saveString(SettingKey.AUTO_FLIGHT_MODE_BEGIN, String.valueOf(timeOfDay + 3000));
		SettingStore.saveString(SettingKey.AUTO_FLIGHT_MODE_END, String.valueOf((timeOfDay + 3 * HOUR) % DAY));
		app.sendBroadcast(new Intent(app, AlarmReceiver.class));
		AppHost.run(100);
		AppHost.deliverStarted(service);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));

		// The window is swapped, with the end three seconds ahead and the begin three hours on,
		// and airplane mode is expected off again.
		SettingStore.saveString(SettingKey.AUTO_FLIGHT_MODE_END, String.valueOf(timeOfDay + 3000));
		SettingStore.saveString(SettingKey.AUTO_FLIGHT_MODE_BEGIN, String.valueOf((timeOfDay + 3 * HOUR) % DAY));
		app.sendBroadcast(new Intent(app, AlarmReceiver.class));
		AppHost.run(100);
		AppHost.deliverStarted(service);
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
	}
}
