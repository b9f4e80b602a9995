package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.service.IHClockService;

/**
 * The armed alarm fires, AlarmReceiver starts IHClockService, which opens ClockAlarmLocalActivity;
 * the user snoozes one clock and dismisses another; each is saved and the next wake-up re-armed.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockAlarmTest {

	private Application app;
	private AlarmManager am;
	private ServiceController<IHClockService> service;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// the wake-up is pulled forward to the flight-mode boundaries (on by default, 01:00 and 07:00): off here, so the
		// clock's own alarm is the next one whatever the time of day
		SettingStore.saveBoolean(SettingKey.AUTO_FLIGHT_MODE, false);
		app = RuntimeEnvironment.getApplication();
		am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		service = Robolectric.buildService(IHClockService.class).create();
	}

	/** The armed alarm goes off: its broadcast reaches AlarmReceiver, whose service start is handed on. */
	private void fire() throws Exception {
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertNotNull(alarm);
		long wait = alarm.triggerAtTime - System.currentTimeMillis();
		if (wait > 0) {
			Thread.sleep(wait);
		}
		alarm.operation.send();
		AppHost.run(100);
		AppHost.deliverStarted(service);
	}

	/** The alarm screen the service opened. */
	private ClockAlarmLocalActivity ringing() {
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertEquals(ClockAlarmLocalActivity.class.getName(), ring.getComponent().getClassName());
		return Robolectric.buildActivity(ClockAlarmLocalActivity.class, ring).setup().get();
	}

	private static MaClock reload(MaClock c) {
		return MaClock.load(MaClock.class, c.getId());
	}

	@Test
	public void alarmRingsThenSnoozeAndDismissReArm() throws Exception {
		long now = System.currentTimeMillis();
		long soon = now + 3000 - DateUtil.getDayStart(now);
		long later = (soon + 3 * 3600000L) % 86400000L;
		String times = "{\"times\":[{\"time\":" + soon + ",\"show\":\"a\"},{\"time\":" + later + ",\"show\":\"b\"}]}";
		MaClock water = ClockHelper.createClockDetailed(app, (byte) 20, "Water", null, 0, (byte) 2, times);
		MaClock pill = ClockHelper.createClockDetailed(app, (byte) 22, "Pill", null, 0, (byte) 2, times);
		// the phone's default alarm sound
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));

		// the clocks come due; the service the app started when it made them raises the first
		// (the sound plays): status 1 while its screen shows, which the later start leaves alone
		Thread.sleep(Math.max(0, pill.alarmTime - System.currentTimeMillis()));
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		ClockAlarmLocalActivity first = ringing();
		AppHost.deliverStarted(service);
		MaClock ringing = reload(first.clock);
		assertEquals(Byte.valueOf((byte) 1), ringing.status);
		assertEquals(ringing.name, ((TextView) first.findViewById(R.id.clock_name_text)).getText().toString());
		assertTrue(first.mediaPlayer.isPlaying());

		// snooze: the delay menu's first choice; waiting again, later, the service re-arms
		first.findViewById(R.id.btn_clock_dismiss_post).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		AppHost.run(100);
		assertTrue(first.isFinishing());
		MaClock snoozed = reload(ringing);
		assertEquals(Byte.valueOf((byte) 2), snoozed.status);
		assertTrue(snoozed.alarmTime > System.currentTimeMillis());
		assertEquals(Integer.valueOf(1), snoozed.delayCount);

		// the service (start type 4) raises the other clock that is due; dismiss it
		AppHost.deliverStarted(service);
		ClockAlarmLocalActivity second = ringing();
		MaClock other = second.clock;
		assertTrue(!other.getId().equals(ringing.getId()));
		second.findViewById(R.id.btn_clock_dismiss).performClick();
		MaClock done = reload(other);
		assertEquals(Byte.valueOf((byte) 2), done.status);
		assertEquals(later, done.triggerTime - DateUtil.getDayStart(done.triggerTime));
		assertTrue(done.triggerTime > System.currentTimeMillis());

		// the wake-up armed while the second clock was due goes off; the service re-arms for the next
		// alarm (the snoozed one), within its one-hour cap, and opens no screen
		AppHost.deliverStarted(service);
		fire();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		long expected = Math.min(snoozed.alarmTime, Math.min(done.alarmTime, System.currentTimeMillis() + 3600000L));
		long armed = shadowOf(am).peekNextScheduledAlarm().triggerAtTime;
		assertTrue(armed + " vs " + expected, Math.abs(armed - expected) < 1000);
		assertTrue(water.getId() != null && pill.getId() != null);
	}

	/** A note clock (kind 31) asks before it is completed; confirming ends it. */
	@Test
	public void noteClockAsksBeforeCompleting() throws Exception {
		MaClock note = ClockHelper.createClock(app, (byte) 31, "Note", System.currentTimeMillis() + 3600000L);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ClockLauncher.previewLocalClock(main, note.getId(), null, false);
		ClockAlarmLocalActivity screen = Robolectric.buildActivity(ClockAlarmLocalActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.btn_clock_dismiss).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(100);
		assertEquals(Byte.valueOf((byte) 8), reload(note).status);
		assertTrue(screen.isFinishing());
	}
}
