package cn.beldavel.ihclock.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockListActivity;
import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihclock.receiver.AlarmReceiver;
import cn.beldavel.ihclock.service.IHClockService;
import cn.beldavel.ihold.entity.MoUser;

/** J26: server reminds polled by the clock service, shown as a notification and a tab badge, read from the notification. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// RemindManager's poll state is static and outlives earlier tests in this JVM.
		RemindManager.lastQueryTime = 0;
		RemindManager.psrmPending = false;
		RemindManager.gurlPending = false;
		RemindManager.remindCounts.clear();
		notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		RemindManager.notificationManager = null;
	}

	/** The start's alarm reaches the clock service, which polls the reminds once. */
	private void wakeClockService() {
		Context app = RuntimeEnvironment.getApplication();
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(IHClockService.class, start).create().startCommand(0, 1);
	}

	@Test
	public void chatRemindNotifiesBadgesTheTabAndIsReadFromTheNotification() throws Exception {
		MoUser friend = AppHost.login();
		MoUser me = AppHost.login();
		AppHost.api(friend, "MOCT_SDCM", "targetUserId", me.getId().toString(), "text", "hello");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ClockListActivity tab = Robolectric.buildActivity(ClockListActivity.class).create().get();
		shadowOf(tab).setParent(main);
		wakeClockService();

		Notification n = AppHost.await(() -> shadowOf(notifications).getAllNotifications().isEmpty() ? null
				: shadowOf(notifications).getAllNotifications().get(0));
		assertNotNull(n);
		assertEquals(1, RemindManager.countRemind(R.id.main_radio_message));
		assertEquals(0, RemindManager.countRemind(R.id.main_radio_friend));

		// The user taps the notification: MainActivity with the remind's extras opens the chat and clears it.
		Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(6, tapped.getByteExtra("remindType", (byte) 0));
		Robolectric.buildActivity(MainActivity.class, tapped).setup();
		assertEquals(0, RemindManager.countRemind(R.id.main_radio_message));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		JSONObject left = AppHost.await(() -> {
			JSONObject r = AppHost.api(me, "MORM_GURL");
			return r.getJSONArray("list").length() == 0 ? r : null;
		});
		assertNotNull("MORM_RDRM marked the remind read", left);
	}
}
