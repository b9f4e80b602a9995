package cn.beldavel.ihclock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.service.IHClockService;

/** After a reboot, and when the daemon finds the clock service gone, the alarm is armed again. */
@RunWith(RobolectricTestRunner.class)
public class ClockBootTest {

	private Application app;
	private AlarmManager am;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// the wake-up is pulled forward to the flight-mode boundaries (on by default, 01:00 and 07:00): off here, so the
		// clock's own alarm is the next one whatever the time of day
		SettingStore.saveBoolean(SettingKey.AUTO_FLIGHT_MODE, false);
		app = RuntimeEnvironment.getApplication();
		am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	/** The service start the broadcast led to, or null. */
	private Intent broadcast(String action) throws Exception {
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(action));
		AppHost.run(100);
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootRearmsTheNextClock() throws Exception {
		MaClock clock = ClockHelper.createClock(app, (byte) 2, "Call", System.currentTimeMillis() + 30 * 60000L);
		// the phone restarts: no alarm is set, BOOT_COMPLETED reaches the manifest's receiver
		assertNull(shadowOf(am).peekNextScheduledAlarm());
		Intent start = broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(IHClockService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(IHClockService.class, start).create().startCommand(0, 1);
		assertEquals(clock.alarmTime.longValue(), shadowOf(am).peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void daemonStartsTheServiceOnlyWhenItIsNotRunning() throws Exception {
		Intent start = broadcast(Intent.ACTION_USER_PRESENT);
		assertNotNull(start);
		assertEquals(10, start.getByteExtra("startType", (byte) 0));
		Robolectric.buildService(IHClockService.class, start).create().startCommand(0, 1);
		assertNotNull(shadowOf(am).peekNextScheduledAlarm());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, IHClockService.class);
		ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activities).setServices(Collections.singletonList(running));
		// the running service's own remind poll may start it again (type 7): only the daemon's start (type 10) is wrong
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		AppHost.run(100);
		for (Intent again; (again = shadowOf(app).getNextStartedService()) != null;) {
			assertNotEquals(10, again.getByteExtra("startType", (byte) 0));
		}
	}
}
