/*
 * Sets up two clocks whose alarms have already passed, then runs IHClockService with startType 1
 * and checks the outcome. The one-time SMS clock ends with status 7, and the multi-time clock
 * keeps status 2 with its next trigger moved to the later time of day. DialogMissClockListActivity
 * is started listing both clocks. Sending the missed SMS from its row, then firing the sent intent
 * with RESULT_OK, removes that row and leaves only the multi-time clock.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.service.IHClockService;
import stub.phone.SmsManagerShadow;

/**
 * Clocks missed while the phone was off are moved on by the service's first pass and listed by
 * DialogMissClockListActivity; sending a missed SMS clock from the dialog clears it; close ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class MissClockTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/** The clock as it stands when its alarm passed minutes ago, unheard. */
	private static MaClock missed(MaClock clock, long at) {
		clock.triggerTime = at;
		clock.alarmTime = at;
		clock.save();
		return clock;
	}

	@Test
	public void missedClocksListedMovedOnAndClearedWhenSent() throws Exception {
		long now = System.currentTimeMillis();
		long tenAgo = now - 10 * 60000L;
		// a one-time SMS clock and a multi-time clock (10 minutes ago and 2 hours ahead), both missed
		MaClock sms = ClockHelper.createClockDetailed(app, (byte) 17, "Greet", null, now + 3600000L, (byte) 2, null);
		sms.settingTime = tenAgo;
		sms.smsInfo = "{\"users\":[{\"id\":1,\"name\":\"Ann\",\"number\":\"10086\",\"type\":1}],\"content\":\"Hi\"}";
		missed(sms, tenAgo);
		long dayStart = DateUtil.getDayStart(now);
		// Offsets from the day start: t1 is ten minutes ago, and t2 is two hours ahead wrapped by
		// % 86400000; at 23:00 that is 90,000,000 % 86,400,000 = 3,600,000, which is 01:00.
		long t1 = tenAgo - dayStart;
		long t2 = (now + 2 * 3600000L - dayStart) % 86400000L;
		MaClock water = ClockHelper.createClockDetailed(app, (byte) 20, "Water", null, 0, (byte) 2,
				"{\"times\":[{\"time\":" + t1 + ",\"show\":\"a\"},{\"time\":" + t2 + ",\"show\":\"b\"}]}");
		missed(water, dayStart + t1);
		// Drops the service starts made while creating the clocks, so later reads see only what
		// the service pass starts.
		shadowOf(app).clearStartedServices();

		// the phone starts again: the service's first pass
		ServiceController<IHClockService> service = Robolectric.buildService(IHClockService.class,
				new Intent(app, IHClockService.class).putExtra("startType", (byte) 1)).create().startCommand(0, 1);
		MaClock ended = MaClock.load(MaClock.class, sms.getId());
		assertEquals(Byte.valueOf((byte) 7), ended.status);
		MaClock movedOn = MaClock.load(MaClock.class, water.getId());
		assertEquals(Byte.valueOf((byte) 2), movedOn.status);
		// The next trigger lands on t2's time of day and lies after now.
		assertEquals(t2, movedOn.triggerTime - DateUtil.getDayStart(movedOn.triggerTime));
		assertTrue(movedOn.triggerTime > now);

		Intent dialogIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogMissClockListActivity.class.getName(), dialogIntent.getComponent().getClassName());
		DialogMissClockListActivity dialog = Robolectric.buildActivity(DialogMissClockListActivity.class, dialogIntent).setup().get();
		// The count text is the miss_clock_count string formatted with 2.
		assertEquals(dialog.getString(R.string.miss_clock_count, 2), ((TextView) dialog.findViewById(R.id.clockCount)).getText().toString());
		ListView rows = (ListView) dialog.findViewById(R.id.clockListView);
		assertEquals(2, rows.getAdapter().getCount());

		// send the missed SMS from its row; once sent, the row goes
		shadowOf(rows).populateItems();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if ("Greet".equals(((TextView) rows.getChildAt(i).findViewById(R.id.item_title)).getText().toString())) {
				rows.getChildAt(i).findViewById(R.id.item_btn).performClick();
			}
		}
		// The service is handed what the row's click started, and the test waits until the SMS
		// shadow records at least one message.
		AppHost.deliverStarted(service);
		assertNotNull(AppHost.await(() -> SmsManagerShadow.SENT.size() >= 1 ? Boolean.TRUE : null));
		assertEquals("10086", SmsManagerShadow.SENT.get(0).getDestinationAddress());
		// Firing the sent intent with RESULT_OK reports the send as done, after which only the
		// multi-time clock row is left.
		SmsManagerShadow.SENT.get(0).getSentIntent().send(app, Activity.RESULT_OK, null);
		AppHost.run(200);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Water", ((MaClock) rows.getAdapter().getItem(0)).name);

		dialog.findViewById(R.id.closeButton).performClick();
		// The close button finishes the dialog.
		assertTrue(dialog.isFinishing());
	}
}
