package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.DateTimePicker;
import cn.beldavel.ihclock.item.TimePicker;
import cn.beldavel.ihclock.receiver.AlarmReceiver;
import cn.beldavel.ihclock.service.IHClockService;
import kankan.wheel.widget.WheelView;

/** J13: a countdown clock added and then edited on ClockAddGeneralActivity is saved and its alarm armed. */
@RunWith(RobolectricTestRunner.class)
public class ClockEditTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	private static <T> T editor(Activity screen, int container, Class<T> type) {
		LinearLayout box = (LinearLayout) screen.findViewById(container);
		for (int i = 0; i < box.getChildCount(); i++) {
			if (type.isInstance(box.getChildAt(i))) {
				return type.cast(box.getChildAt(i));
			}
		}
		throw new AssertionError("no editor " + type.getSimpleName());
	}

	private static ShadowAlarmManager.ScheduledAlarm armed() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).peekNextScheduledAlarm();
	}

	@Test
	public void addAndEditCountdownSavesRowAndArmsAlarm() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		ServiceController<IHClockService> service = Robolectric.buildService(IHClockService.class).create();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ClockLauncher.startAddClock(main, (byte) 3);
		Intent add = shadowOf(main).getNextStartedActivity();
		ClockAddGeneralActivity screen = Robolectric.buildActivity(ClockAddGeneralActivity.class, add).setup().get();

		// the countdown editor starts at 00:10; the user turns it to 00:20 and names the clock
		TimePicker time = editor(screen, R.id.basicSettings, TimePicker.class);
		WheelView minutes = (WheelView) time.findViewById(R.id.minute_wheel);
		assertEquals(10, minutes.d());
		minutes.a(20);
		ClockNameItem name = editor(screen, R.id.advancedSettings, ClockNameItem.class);
		name.findViewById(R.id.name_row).performClick();
		Intent setName = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ClockSetNameActivity.class.getName(), setName.getComponent().getClassName());
		shadowOf(screen).receiveResult(setName, Activity.RESULT_OK, new Intent().putExtra("value", "Tea"));
		shadowOf(app).clearStartedServices();
		long before = System.currentTimeMillis();
		screen.findViewById(R.id.saveButton).performClick();

		assertTrue(screen.isFinishing());
		assertEquals(screen.getString(R.string.tip_clock_add_success), ShadowToast.getTextOfLatestToast());
		MaClock saved = MaClock.querySingle(MaClock.class, "name=?", new String[] { "Tea" });
		assertEquals(Byte.valueOf((byte) 2), saved.status);
		assertEquals(Byte.valueOf((byte) 4), saved.cycleType);
		assertEquals(Long.valueOf(20 * 60000L), saved.settingTime);
		assertTrue(saved.alarmTime >= before + 20 * 60000L && saved.alarmTime < before + 21 * 60000L);
		// the screen restarts the clock service, which arms the AlarmManager for the clock
		assertEquals(1, AppHost.deliverStarted(service));
		ShadowAlarmManager.ScheduledAlarm alarm = armed();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(saved.alarmTime.longValue(), alarm.triggerAtTime);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// edit, as the list's popup opens it: 5 minutes now, the same row, re-armed earlier
		Intent edit = new Intent(main, ClockAddGeneralActivity.class).putExtra("clockId", saved.getId().longValue());
		screen = Robolectric.buildActivity(ClockAddGeneralActivity.class, edit).setup().get();
		minutes = (WheelView) editor(screen, R.id.basicSettings, TimePicker.class).findViewById(R.id.minute_wheel);
		assertEquals(20, minutes.d());
		minutes.a(5);
		screen.findViewById(R.id.saveButton).performClick();
		assertEquals(screen.getString(R.string.tip_clock_mdfy), ShadowToast.getTextOfLatestToast());
		MaClock edited = MaClock.load(MaClock.class, saved.getId());
		assertEquals(Long.valueOf(5 * 60000L), edited.settingTime);
		assertTrue(edited.alarmTime < saved.alarmTime);
		assertEquals(1, MaClock.query(MaClock.class, "status = ?", new String[] { "2" }).size());
		AppHost.deliverStarted(service);
		assertEquals(edited.alarmTime.longValue(), armed().triggerAtTime);

	}

	/** A one-time clock set to a time already past is refused: a toast, nothing saved, the screen stays. */
	@Test
	public void pastOneTimeClockIsRefused() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ClockLauncher.startAddClock(main, (byte) 2);
		ClockAddGeneralActivity screen = Robolectric.buildActivity(ClockAddGeneralActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		DateTimePicker when = editor(screen, R.id.basicSettings, DateTimePicker.class);
		((WheelView) when.findViewById(R.id.hour_wheel)).a(0);
		((WheelView) when.findViewById(R.id.minute_wheel)).a(0);
		screen.findViewById(R.id.saveButton).performClick();
		assertEquals(screen.getString(R.string.tip_schedule_invalid), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals(0, MaClock.query(MaClock.class, "1=1", null).size());
	}
}
