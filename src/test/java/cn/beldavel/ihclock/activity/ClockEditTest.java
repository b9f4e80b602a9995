/*
 * Drives the clock editor as a user would, under Robolectric. Each test opens
 * ClockAddGeneralActivity, either through ClockLauncher or through an edit intent, and finds
 * editor rows inside its basic or advanced settings containers. Picker results are fed back
 * through the shadow activity, then the test presses save and reads the stored MaClock rows. The
 * first test also hands the service start that saving records to a created IHClockService and
 * checks the alarm it schedules in the shadow AlarmManager. For-result intents are peeked by
 * started and consumed by back, so back must come after the click that launched the picker.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.item.BlessWordRow;
import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.DateItem;
import cn.beldavel.ihclock.item.DelayItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimeItem;
import cn.beldavel.ihclock.item.TimeSettingView;
import cn.beldavel.ihclock.item.DateTimePicker;
import cn.beldavel.ihclock.item.TimePicker;
import cn.beldavel.ihclock.receiver.AlarmReceiver;
import cn.beldavel.ihclock.service.IHClockService;
import kankan.wheel.widget.WheelView;
import stub.phone.MediaProviderStub;

/** A countdown clock added and then edited on ClockAddGeneralActivity is saved and its alarm armed. */
@RunWith(RobolectricTestRunner.class)
public class ClockEditTest {

	@Before
	public void setUp() throws Exception {
		// The flight-mode setting is saved after AppHost.setUp, so every test starts from what
		// that setup prepares plus this one override.
		AppHost.setUp();
		// the wake-up is pulled forward to the flight-mode boundaries (on by default, 01:00 and 07:00): off here, so the
		// clock's own alarm is the next one whatever the time of day
		SettingStore.saveBoolean(SettingKey.AUTO_FLIGHT_MODE, false);
	}

	/**
	 * Returns the first direct child of the container that is an instance of type. Only direct
	 * children are searched, so an editor nested deeper is not found and the AssertionError names
	 * the missing type.
	 */
	private static <T> T editor(Activity screen, int container, Class<T> type) {
		LinearLayout box = (LinearLayout) screen.findViewById(container);
		for (int i = 0; i < box.getChildCount(); i++) {
			if (type.isInstance(box.getChildAt(i))) {
				return type.cast(box.getChildAt(i));
			}
		}
		throw new AssertionError("no editor " + type.getSimpleName());
	}

	/**
	 * Tries the basic settings first and, when that search throws, the advanced settings. If
	 * neither holds the type, the AssertionError from the second search propagates to the test.
	 */
	private static <T> T editor(Activity screen, Class<T> type) {
		try {
			return editor(screen, R.id.basicSettings, type);
		} catch (AssertionError e) {
			return editor(screen, R.id.advancedSettings, type);
		}
	}

	/**
	 * Builds the add screen from the intent main recorded. getNextStartedActivity removes that
	 * intent, so each call sees only the screen it just launched.
	 */
	private static ClockAddGeneralActivity open(Activity main, ReminderKind kind) {
		ClockLauncher.startAddClock(main, kind.getTypeCode());
		return Robolectric.buildActivity(ClockAddGeneralActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Hands the intent an editor started to the real screen, lets it act, and brings its result back. */
	private static Activity pass(Activity screen, Class<? extends Activity> picker) {
		// Checks that the latest for-result intent targets picker, then creates and sets up that
		// screen with it. The intent stays queued so a later back call can consume it with the
		// picker's result.
		return Robolectric.buildActivity(picker, started(screen, picker)).setup().get();
	}

	/**
	 * Peeks rather than removes the latest for-result intent and asserts its target class, so a
	 * following back call still finds the same intent.
	 */
	private static Intent started(Activity screen, Class<?> screenClass) {
		Intent open = shadowOf(screen).peekNextStartedActivityForResult().intent;
		assertEquals(screenClass.getName(), open.getComponent().getClassName());
		return open;
	}

	/**
	 * Removes the latest for-result intent and delivers RESULT_OK with result to the screen, as if
	 * the started activity had returned. With nothing queued there is no intent to take and the
	 * call fails.
	 */
	private static void back(Activity screen, Intent result) {
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
	}

	/**
	 * Reads the next scheduled alarm without removing it, so repeated calls after re-arming see
	 * the current schedule.
	 */
	private static ShadowAlarmManager.ScheduledAlarm armed() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).peekNextScheduledAlarm();
	}

	@Test
	public void addAndEditCountdownSavesRowAndArmsAlarm() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The service is created before the screens, so service starts the app records can later
		// be handed to it by AppHost.deliverStarted.
		ServiceController<IHClockService> service = Robolectric.buildService(IHClockService.class).create();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Type code 3 opens the countdown editor; the saved row shows cycleType 4 below.
		ClockLauncher.startAddClock(main, (byte) 3);
		Intent add = shadowOf(main).getNextStartedActivity();
		ClockAddGeneralActivity screen = Robolectric.buildActivity(ClockAddGeneralActivity.class, add).setup().get();

		// the countdown editor starts at 00:10; the user turns it to 00:20 and names the clock
		TimePicker time = editor(screen, R.id.basicSettings, TimePicker.class);
		WheelView minutes = (WheelView) time.findViewById(R.id.minute_wheel);
		assertEquals(10, minutes.getCurrentItem());
		minutes.a(20);
		ClockNameItem name = editor(screen, R.id.advancedSettings, ClockNameItem.class);
		name.findViewById(R.id.name_row).performClick();
		// Clicking the name row starts ClockSetNameActivity for a result. That screen is never
		// built: its target is checked and the value extra Tea is returned directly.
		Intent setName = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ClockSetNameActivity.class.getName(), setName.getComponent().getClassName());
		shadowOf(screen).receiveResult(setName, Activity.RESULT_OK, new Intent().putExtra("value", "Tea"));
		// Clears earlier service starts, so the count deliverStarted returns after saving covers
		// only the start the save makes.
		shadowOf(app).clearStartedServices();
		// Taken just before saving to bound the alarm time. With before = T, alarmTime must lie in
		// [T + 1,200,000, T + 1,260,000) ms, leaving a minute for the save itself.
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
		// The alarm's PendingIntent wraps a broadcast aimed at AlarmReceiver.
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// edit, as the list's popup opens it: 5 minutes now, the same row, re-armed earlier
		Intent edit = new Intent(main, ClockAddGeneralActivity.class).putExtra("clockId", saved.getId().longValue());
		// The clockId extra opens the screen for the existing row, so the minute wheel starts at
		// the saved 20.
		screen = Robolectric.buildActivity(ClockAddGeneralActivity.class, edit).setup().get();
		minutes = (WheelView) editor(screen, R.id.basicSettings, TimePicker.class).findViewById(R.id.minute_wheel);
		assertEquals(20, minutes.getCurrentItem());
		minutes.a(5);
		screen.findViewById(R.id.saveButton).performClick();
		assertEquals(screen.getString(R.string.tip_clock_mdfy), ShadowToast.getTextOfLatestToast());
		MaClock edited = MaClock.load(MaClock.class, saved.getId());
		assertEquals(Long.valueOf(5 * 60000L), edited.settingTime);
		// Five minutes from now falls before the first alarm, which was about 20 minutes after
		// before.
		assertTrue(edited.alarmTime < saved.alarmTime);
		// A single row with status 2 shows the edit updated the existing row rather than inserting
		// a second one.
		assertEquals(1, MaClock.query(MaClock.class, "status = ?", new String[] { "2" }).size());
		AppHost.deliverStarted(service);
		assertEquals(edited.alarmTime.longValue(), armed().triggerAtTime);

		// a birthday, as the grid's 生日 cell opens it: the date starts at 1 January (sign 10 of the tips), yearly
		screen = open(main, ReminderKind.BIRTHDAY);
		screen.findViewById(R.id.saveButton).performClick();
		// The birthday row is looked up by schemeType 10, the scheme type this clock is saved
		// with.
		MaClock birthday = MaClock.querySingle(MaClock.class, "schemeType=?", new String[] { "10" });
		// Expected trigger is 1 January of this year at 10:00:00.000 local time, or the same
		// moment next year once it has passed. Run in March, for example, the year is incremented.
		java.util.Calendar next = java.util.Calendar.getInstance();
		next.set(next.get(java.util.Calendar.YEAR), 0, 1, 10, 0, 0);
		next.set(java.util.Calendar.MILLISECOND, 0);
		if (next.getTimeInMillis() < System.currentTimeMillis()) {
			next.add(java.util.Calendar.YEAR, 1);
		}
		assertEquals(Byte.valueOf((byte) 2), birthday.cycleType);
		assertEquals(next.getTimeInMillis(), birthday.alarmTime.longValue());
	}

	/** The other editors as a user drives them: ringtone and snoozes (wake-up), recipients, blessing and lead time (birthday SMS), the card (birthday card). */
	@Test
	public void ringtoneDelaySmsLeadTimeAndCardReachTheRow() throws Exception {
		// AppHost.login runs before any screen is built.
		AppHost.login();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the phone has one alarm sound, which the ringtone screen offers as its default
		Robolectric.setupContentProvider(MediaProviderStub.class, "media");
		Robolectric.setupContentProvider(MediaProviderStub.class, "settings");
		ContentValues bell = new ContentValues();
		bell.put(MediaStore.Audio.Media.TITLE, "Bell");
		bell.put(MediaStore.Audio.Media.DATA, "/system/media/audio/alarms/Bell.ogg");
		main.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, bell);
		// ShadowMediaPlayer prepares only data sources registered with it, so the Bell file is
		// given a 3000 ms media info before the ringtone screen can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/system/media/audio/alarms/Bell.ogg"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ClockAddGeneralActivity screen = open(main, ReminderKind.GET_UP);
		// The editor overload without a container id searches both settings blocks, so rows such
		// as RingtoneItem and DelayItem are found wherever the screen puts them.
		editor(screen, RingtoneItem.class).performClick();
		Activity ringtones = pass(screen, ClockSetRingtoneActivity.class);
		ringtones.findViewById(R.id.xdzd_iv).performClick();
		// No list item is tapped, yet the saved ringtonePath is the Bell file, the one sound the
		// provider holds.
		ringtones.findViewById(R.id.confirm_btn).performClick();
		back(screen, shadowOf(ringtones).getResultIntent());
		editor(screen, DelayItem.class).performClick();
		// Choosing list position 3 of the snooze dialog saves delayTimes 3, as asserted below.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
		screen.findViewById(R.id.saveButton).performClick();
		MaClock getUp = MaClock.querySingle(MaClock.class, "schemeType=?", new String[] { "1" });
		assertEquals(Integer.valueOf(3), getUp.delayTimes);
		assertEquals("/system/media/audio/alarms/Bell.ogg", getUp.ringtonePath);
		assertTrue(getUp.isVibrate);

		// A contact-picker result for one contact, Ann, with every user field empty. It is reused
		// for the SMS and card clocks.
		Intent ann = new Intent().putExtra("userIds", "").putExtra("userNames", "").putExtra("userNotes", "").putExtra("userNumbers", "")
				.putExtra("contactIds", "5").putExtra("contactNames", "Ann").putExtra("contactNumbers", "13700000005");
		screen = open(main, ReminderKind.BIRTHDAY_SMS);
		screen.findViewById(R.id.rowRecipient).performClick();
		// Only the target is checked; the contact screen is never built, and back returns ann in
		// its place.
		started(screen, SocialSelectContactActivity.class);
		back(screen, ann);
		editor(screen, BlessWordRow.class).performClick();
		started(screen, ClockSetBlessWordActivity.class);
		back(screen, new Intent().putExtra("value", "Happy birthday"));
		// The lead-time row opens a wheel dialog. After the wvDD wheel is set and confirmed, the
		// row stores a leadTime of 2 × 86,400,000 = 172,800,000 ms.
		editor(screen, TimeSettingView.class).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.wvDD)).a(5);
		wheels.findViewById(R.id.ConfirmButton).performClick();
		screen.findViewById(R.id.saveButton).performClick();
		MaClock sms = MaClock.querySingle(MaClock.class, "schemeType=?", new String[] { "4" });
		assertEquals(Long.valueOf(2 * 86400000L), sms.leadTime);
		// smsInfo is JSON with the blessing under content and the recipients in a users array,
		// each carrying a number.
		org.json.JSONObject info = new org.json.JSONObject(sms.smsInfo);
		assertEquals("Happy birthday", info.getString("content"));
		assertEquals("13700000005", info.getJSONArray("users").getJSONObject(0).getString("number"));
		// The clock's name is built from the hint_bind_btd string with the contact's name, Ann.
		assertEquals(screen.getString(R.string.hint_bind_btd, "Ann"), sms.name);

		screen = open(main, ReminderKind.BIRTHDAY_CARD);
		editor(screen, DateItem.class).performClick();
		started(screen, SocialSelectContactActivity.class);
		back(screen, ann);
		// On the card clock, TimeItem starts ClockCardListActivity. pass builds that screen for
		// real so a card can be tapped in it.
		editor(screen, TimeItem.class).performClick();
		ClockCardListActivity cards = (ClockCardListActivity) pass(screen, ClockCardListActivity.class);
		// The view for adapter position 1 is tapped, so the stored cardId must equal that of
		// cards.get(1).
		cards.cardAdapter.getView(1, null, cards.gridView).performClick();
		cards.findViewById(R.id.button_confirm).performClick();
		back(screen, shadowOf(cards).getResultIntent());
		screen.findViewById(R.id.saveButton).performClick();
		MaClock card = MaClock.querySingle(MaClock.class, "schemeType=?", new String[] { "7" });
		org.json.JSONObject cardInfo = new org.json.JSONObject(card.cardInfo);
		assertEquals(cards.cards.get(1).getId().longValue(), cardInfo.getLong("cardId"));
		assertEquals("Ann", cardInfo.getJSONArray("users").getJSONObject(0).getString("name"));
		assertEquals(screen.getString(R.string.clock_birthday, "Ann"), card.name);
	}

	/** A one-time clock set to a time already past is refused: a toast, nothing saved, the screen stays. */
	@Test
	public void pastOneTimeClockIsRefused() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Code 2 opens the one-time editor, whose basic settings hold a DateTimePicker.
		ClockLauncher.startAddClock(main, (byte) 2);
		ClockAddGeneralActivity screen = Robolectric.buildActivity(ClockAddGeneralActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		DateTimePicker when = editor(screen, R.id.basicSettings, DateTimePicker.class);
		((WheelView) when.findViewById(R.id.hour_wheel)).a(0);
		((WheelView) when.findViewById(R.id.minute_wheel)).a(0);
		screen.findViewById(R.id.saveButton).performClick();
		// Refusal keeps the user on the screen with the tip_schedule_invalid toast instead of
		// finishing.
		assertEquals(screen.getString(R.string.tip_schedule_invalid), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The 1=1 condition matches every row, so a count of zero shows nothing was written under
		// any status.
		assertEquals(0, MaClock.query(MaClock.class, "1=1", null).size());
	}
}
