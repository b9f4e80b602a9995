/*
 * Checks MainActivity's own behaviour: tab switching that depends on login, the status bar, the
 * add-clock popup, the calendar panel, the back key and notification extras. Each test starts as a
 * guest and builds the activity with the main helper, or with AppHost.openMain for the back-key
 * test. The intent passed in may carry remind extras that steer where the screen goes on start.
 * Results are read from the tab host's current tag, from views, and from the next activity the
 * screen starts.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.IHClockApplication;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

/** The main screen's tabs, status bar, add-clock popup, calendar panel, back key and notification intents. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// Every test starts as a guest; the tests that need a user log one in themselves.
		UserApi.currentUser = null;
	}

	private static MainActivity main(Intent intent) {
		// A null intent gives a plain launch; a filled one carries the notification extras that
		// are read during setup.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void messagesTabAsksGuestToLogInAndOpensForUser() throws Exception {
		MainActivity main = main(null);
		main.findViewById(R.id.main_radio_friend).performClick();
		assertEquals("menu_tabs_social_friend_list", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.main_radio_message).performClick();
		// As a guest the messages tab only raises the login dialog, so both the current tab and
		// the checked radio button stay on friends.
		assertNotNull(ShadowAlertDialog.getLatestDialog());
		assertEquals("menu_tabs_social_friend_list", main.getTabHost().getCurrentTabTag());
		assertEquals(R.id.main_radio_friend, ((android.widget.RadioGroup) main.findViewById(R.id.rgMainTabs)).getCheckedRadioButtonId());
		AppHost.login();
		// After login the same click does switch to the messages tab.
		main.findViewById(R.id.main_radio_message).performClick();
		assertEquals("menu_tabs_social_message_list", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void statusBarShowsUserAndFollowsConnectivity() throws Exception {
		MoUser user = AppHost.login();
		MainActivity main = main(null);
		TextView status = (TextView) main.findViewById(R.id.tvUserOnline);
		assertEquals(user.nickName, ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
		assertEquals(main.getString(R.string.user_online_status_online), status.getText().toString());
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Once there is no active network and the connectivity broadcast is sent, the status text
		// changes to offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.run(100);
		assertEquals(main.getString(R.string.user_online_status_offline), status.getText().toString());
	}

	@Test
	public void tapOnSelectedClockTabOpensClockTypesAndAddsClock() throws Exception {
		MainActivity main = main(null);
		// A tap on the clock tab of a fresh screen opens the clock-type popup, which is held in
		// the private itemDialog field read below.
		main.findViewById(R.id.main_radio_clock).performClick();
		PopupWindow popup = ReflectionHelpers.getField(main, "itemDialog");
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.btnAddClockGetUp).performClick();
		Intent add = AppHost.nextStarted(main);
		assertEquals(ClockAddGeneralActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(ReminderKind.GET_UP.getTypeCode(), add.getByteExtra("schemeType", (byte) 0));
		// Picking a type starts the editor and also dismisses the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void calendarPanelShowsTodayAndFetchedWeather() throws Exception {
		MainActivity main = main(null);
		// The long wait lets the weather load; after it the location has a weather time, and the
		// label no longer shows the -- placeholder.
		AppHost.run(3000);
		assertEquals(new SimpleDateFormat("MM-dd").format(new Date()),
				((TextView) main.findViewById(R.id.textview_date)).getText().toString());
		assertNotNull(IHClockApplication.instance2.getLocation().weatherTime);
		assertNotEquals("--", ((TextView) main.findViewById(R.id.textview_weather)).getText().toString());
	}

	@Test
	public void backTwiceGoesHome() throws Exception {
		MainActivity main = AppHost.openMain(null);
		// The first back press starts nothing; the second starts the home screen while the
		// activity is left running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(AppHost.nextStarted(main));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = AppHost.nextStarted(main);
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
	}

	@Test
	public void chatNotificationOpensChatOrMessagesTab() throws Exception {
		AppHost.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// remindType 6 with both a related object id and a related user id opens the chat with
		// that user straight away.
		intent.putExtra("remindType", Byte.valueOf((byte) 6));
		intent.putExtra("remindRelateObjectId", Long.valueOf(5L));
		intent.putExtra("remindRelateUserId", Long.valueOf(1L));
		MainActivity main = main(intent);
		Intent chat = AppHost.nextStarted(main);
		assertEquals(SocialChatDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1L, chat.getLongExtra("targetUserId", 0L));
		// Without the related user id, the same remind type switches to the messages tab instead
		// and starts no activity.
		Intent toList = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		toList.putExtra("remindType", Byte.valueOf((byte) 6));
		toList.putExtra("remindRelateObjectId", Long.valueOf(5L));
		main.onNewIntent(toList);
		assertEquals("menu_tabs_social_message_list", main.getTabHost().getCurrentTabTag());
		assertNull(AppHost.nextStarted(main));
	}
}
