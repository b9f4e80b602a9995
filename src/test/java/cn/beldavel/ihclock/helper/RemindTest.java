/*
 * Drives reminds end to end in the test runtime: an AlarmReceiver broadcast starts IHClockService,
 * whose poll fills RemindManager's counts, which then show as a notification and as a badge on the
 * main screen's radio button. The static fields of RemindManager (lastActiveTime, psrmPending,
 * gurlPending) are the shared signal that a poll has finished or is being held, so each step waits
 * on them through AppHost.await before it asserts. The second test points the address at a port on
 * the local host so that the poll fails, then checks that the counts are kept and both pending
 * flags are cleared.
 */
package cn.beldavel.ihclock.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;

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
import cn.beldavel.ihclock.view.BadgeRadioButton;
import cn.beldavel.ihold.entity.MoUser;

/** Server reminds polled by the clock service, shown as a notification and a tab badge, read from the notification. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

	/**
	 * Robolectric shadows this manager, so getAllNotifications lists what the app posted.
	 */
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The start's alarm reaches the clock service, which polls the reminds once. */
	private void wakeClockService() {
		Context app = RuntimeEnvironment.getApplication();
		// Clearing first makes getNextStartedService return the start caused by this receiver call
		// and not one left over from an earlier step.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service's start command is what runs the remind poll; flags 0 and start id 1 stand
		// for a single plain start.
		Robolectric.buildService(IHClockService.class, start).create().startCommand(0, 1);
	}

	/** Wakes the clock service and waits until RemindCallback has handled the poll's reply. */
	private void pollOnce() throws Exception {
		// Resetting to 0 turns the await below into a completion signal, because the reply handler
		// sets the field, on failure too, as the second test asserts.
		RemindManager.lastActiveTime = 0;
		wakeClockService();
		// AppHost.await keeps waiting while the lambda returns null.
		AppHost.await(() -> RemindManager.lastActiveTime == 0 ? null : Boolean.TRUE);
	}

	@Test
	public void chatRemindNotifiesBadgesTheTabAndIsReadFromTheNotification() throws Exception {
		MoUser friend = AppHost.login();
		MoUser me = AppHost.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ClockListActivity tab = Robolectric.buildActivity(ClockListActivity.class).create().get();
		// MainActivity becomes the tab's parent, so the tab runs inside the main screen.
		shadowOf(tab).setParent(main);
		// The first wake-up polls MORM_GURL (nothing yet); the next one waits on the long poll MORM_PSRM.
		pollOnce();
		// The first poll finds nothing on the server, so nothing is posted.
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		wakeClockService();
		// Waiting until the long poll is held makes the message below arrive during MORM_PSRM and
		// not on the next MORM_GURL.
		AppHost.await(() -> RemindManager.psrmPending ? Boolean.TRUE : null);
		AppHost.api(friend, "MOCT_SDCM", "targetUserId", me.getId().toString(), "text", "hello");

		Notification n = AppHost.await(() -> shadowOf(notifications).getAllNotifications().isEmpty() ? null
				: shadowOf(notifications).getAllNotifications().get(0));
		assertNotNull(n);
		assertEquals(1, RemindManager.countRemind(R.id.main_radio_message));
		assertEquals(0, RemindManager.countRemind(R.id.main_radio_friend));
		// badgeText is private and is read by reflection, so renaming that field breaks this test.
		Field badge = BadgeRadioButton.class.getDeclaredField("badgeText");
		badge.setAccessible(true);
		assertEquals("1", badge.get(main.findViewById(R.id.main_radio_message)));

		// The user taps the notification: MainActivity with the remind's extras opens the chat and clears it.
		Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
		// The default is 0, so a match also proves the extra is present.
		assertEquals(6, tapped.getByteExtra("remindType", (byte) 0));
		Robolectric.buildActivity(MainActivity.class, tapped).setup();
		assertEquals(0, RemindManager.countRemind(R.id.main_radio_message));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		// Marking the remind read on the server does not happen at once, so MORM_GURL is repeated
		// until its list is empty.
		JSONObject left = AppHost.await(() -> {
			JSONObject r = AppHost.api(me, "MORM_GURL");
			return r.getJSONArray("list").length() == 0 ? r : null;
		});
		assertNotNull("MORM_RDRM marked the remind read", left);
	}

	@Test
	public void failedPollKeepsTheCountsAndUnlocksTheNextPoll() throws Exception {
		AppHost.login();
		// Two FRIEND_NEW reminds are seeded before the failed poll; the count of 2 after it shows
		// the failure dropped nothing.
		RemindManager.addCount(RemindKind.FRIEND_NEW, 0L, 2);
		String server = cn.beldavel.android.device.DeviceInfo.deviceTag;
		cn.beldavel.android.device.DeviceInfo.deviceTag = "http://127.0.0.1:9/";
		try {
			pollOnce();
		} finally {
			// Restored in finally so later tests use the real address even if the poll throws.
			cn.beldavel.android.device.DeviceInfo.deviceTag = server;
		}
		assertTrue(RemindManager.lastActiveTime != 0);
		// With both flags cleared, the next wake-up is free to poll again.
		assertTrue(!RemindManager.gurlPending && !RemindManager.psrmPending);
		assertEquals(2, RemindManager.countRemind(R.id.main_radio_friend));
	}
}
