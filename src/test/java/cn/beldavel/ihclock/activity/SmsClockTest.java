/*
 * Runs one SMS clock end to end under Robolectric. The clock is saved with a JSON recipient list
 * and its preview screen is checked. The scheduled alarm is then fired by hand, and the ring
 * screen makes the service hand each text to the stubbed SmsManager, whose recorded messages are
 * read in send order. The test replays the sent and delivery PendingIntents with chosen result
 * codes and reads back both the SendLog row and the SMS provider's type column. It then resends
 * the failed text from the clock list's send-log page, and each step relies on rows and intents
 * the one before left behind.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.ListView;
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

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.service.IHClockService;
import stub.phone.SmsManagerShadow;

/**
 * An SMS clock rings, the service sends its text to each recipient, the phone reports sent and
 * delivered, the SendLog keeps the outcome, the failed one is resent from the send-log list, and the
 * SMS preview shows what goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsClockTest {

	private Application app;
	/**
	 * Built and created in setUp, then passed to AppHost.deliverStarted after each step that may
	 * start the service.
	 */
	private ServiceController<IHClockService> service;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(IHClockService.class).create();
	}

	/**
	 * Reads the single SendLog row keyed by the clock's id, so the clock must already be saved,
	 * since getId() is called on it.
	 */
	private static SendLog log(MaClock clock) {
		return SendLog.querySingle(SendLog.class, "clockId = ?", new String[] { clock.getId().toString() });
	}

	/**
	 * Reads the type column of the first SMS provider row with this address; in Android's SMS
	 * columns 2 means sent and 5 means failed. The number must already have a row, because the
	 * result of moveToFirst is not checked.
	 */
	private int smsType(String number) {
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms/"), new String[] { "type" }, "address = ?",
				new String[] { number }, null);
		c.moveToFirst();
		int type = c.getInt(0);
		c.close();
		return type;
	}

	@Test
	public void smsClockSendsToEachRecipientTracksAndResends() throws Exception {
		// an SMS clock as the add screen's recipient row saves it, due in 4 s
		MaClock clock = ClockHelper.createClockDetailed(app, (byte) 17, "Greet", null,
				System.currentTimeMillis() + 4000, (byte) 2, null);
		// Two recipients in list order; the sends below are expected in the same order, so message
		// 0 goes to Ann's number and message 1 to Bob's.
		clock.smsInfo = "{\"users\":[{\"id\":1,\"name\":\"Ann\",\"number\":\"10086\",\"type\":1},"
				+ "{\"id\":2,\"name\":\"Bob\",\"number\":\"10010\",\"type\":1}],\"content\":\"Happy day\"}";
		clock.save();
		AppHost.deliverStarted(service);

		// the preview (list header's send button) shows name, recipients and text
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Dispatching the clock starts the preview; Robolectric only records the start, so the
		// test builds the screen from the captured intent.
		ClockHelper.dispatchClockAlarm(main, clock);
		Intent previewIntent = shadowOf(main).getNextStartedActivity();
		Activity preview = Robolectric.buildActivity(ClockAlarmSmsPreviewActivity.class, previewIntent).setup().get();
		// Recipient names are joined with "; ", here from the two users in smsInfo.
		assertEquals("Ann; Bob", ((TextView) preview.findViewById(R.id.text_card_to)).getText().toString());
		assertEquals("Happy day", ((TextView) preview.findViewById(R.id.text_card_content)).getText().toString());

		// the alarm goes off; the silent SMS screen has the service send the texts
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		// Robolectric never fires alarms, so the test sleeps until the trigger time (about 4 s
		// after the clock was made, or 0 if already past) and sends the PendingIntent itself.
		Thread.sleep(Math.max(0, alarm.triggerAtTime - System.currentTimeMillis()));
		alarm.operation.send();
		AppHost.run(100);
		AppHost.deliverStarted(service);
		// The alarm path ends by starting the local ring screen, which is built here so that it
		// can ask the service to send.
		Intent ring = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(ClockAlarmLocalActivity.class, ring).setup();
		AppHost.deliverStarted(service);
		// Sending happens off the test thread, so the test polls until both messages are recorded.
		assertNotNull(AppHost.await(() -> SmsManagerShadow.SENT.size() >= 2 ? Boolean.TRUE : null));
		assertEquals("10086", SmsManagerShadow.SENT.get(0).getDestinationAddress());
		assertEquals("10010", SmsManagerShadow.SENT.get(1).getDestinationAddress());
		assertEquals("Happy day", SmsManagerShadow.SENT.get(1).getText());
		// total counts recipients, 2 here, and is already set before any send result comes back.
		assertEquals(Integer.valueOf(2), log(clock).total);

		// the radio: Ann's is sent and delivered, Bob's fails
		SmsManagerShadow.SENT.get(0).getSentIntent().send(app, Activity.RESULT_OK, null);
		SmsManagerShadow.SENT.get(0).getDeliveryIntent().send(app, Activity.RESULT_OK, null);
		SmsManagerShadow.SENT.get(1).getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		AppHost.run(200);
		SendLog sent = log(clock);
		assertEquals(4, sent.status);
		assertEquals(Integer.valueOf(1), sent.succeed);
		assertEquals(Integer.valueOf(1), sent.failed);
		assertEquals(2, smsType("10086"));
		assertEquals(5, smsType("10010"));

		// resend from the clock list's send-log page: the row's choices, "resend SMS"
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("menu_tabs_clock_list")).getContentAsIntent();
		ClockListActivity list = Robolectric.buildActivity(ClockListActivity.class, tab).setup().get();
		// Page 0 holds the send-log list; the pause lets its rows load before the ListView is
		// read.
		list.scrollToPage(0);
		AppHost.run(500);
		ListView logs = (ListView) list.findViewById(R.id.send_list_log_list);
		// A Robolectric ListView has no child views until populateItems lays them out, so
		// getChildAt(0) would be null without it.
		shadowOf(logs).populateItems();
		logs.getChildAt(0).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		AppHost.run(100);
		AppHost.deliverStarted(service);
		// Only the failed recipient is resent, so the third message goes to 10010.
		assertNotNull(AppHost.await(() -> SmsManagerShadow.SENT.size() >= 3 ? Boolean.TRUE : null));
		assertEquals("10010", SmsManagerShadow.SENT.get(2).getDestinationAddress());
		SmsManagerShadow.SENT.get(2).getSentIntent().send(app, Activity.RESULT_OK, null);
		AppHost.run(200);
		SendLog resent = log(clock);
		// The resend's success moves Bob from failed to succeed, giving 2 and 0.
		assertEquals(5, resent.status);
		assertEquals(Integer.valueOf(2), resent.succeed);
		assertEquals(Integer.valueOf(0), resent.failed);
	}
}
