/*
 * Sends the manifest's launcher intent through WelcomeActivity and checks where each kind of start
 * lands. A guest without network reaches MainActivity with its five tabs. A user registered
 * earlier is found again after the in-memory state is cleared. A first start with network goes to
 * RegisterActivity.
 */
package cn.beldavel.ihclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihclock.activity.RegisterActivity;
import cn.beldavel.ihclock.activity.WelcomeActivity;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

/** From the manifest's launcher through the splash and the login choice (guest, saved user, failed re-login). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh stub server, cleared process state and the phone's providers.
		AppHost.setUp();
	}

	@Test
	public void guestStartWithoutNetworkReachesMainWithFiveTabs() throws Exception {
		// Without an active network, the splash must open MainActivity directly, which
		// startFromLauncher asserts.
		noNetwork();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, startFromLauncher(MainActivity.class)).setup().get();
		assertNull(UserApi.currentUser);
		// Tab tags are paired by index with the activity class that each tab's content intent must
		// name.
		String[] tabs = { "menu_tabs_clock_list", "menu_tabs_social_friend_list", "menu_tabs_social_message_list",
				"menu_tabs_setting", "menu_tabs_suggest" };
		String[] screens = { "ClockListActivity", "SocialFriendListActivity", "SocialMessageListActivity",
				"SettingClockActivity", "ClockSuggestListActivity" };
		for (int i = 0; i < tabs.length; i++) {
			TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tabs[i]);
			assertEquals("cn.beldavel.ihclock.activity." + screens[i],
					shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		// The clock list is the tab selected first.
		assertEquals("menu_tabs_clock_list", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void savedUserStartLogsInFromLocalDbToMain() throws Exception {
		// Registers through the stub server; newProcess then drops the in-memory user, the cookies
		// and the sync time. The user found at start must therefore come from what the app stored.
		MoUser user = AppHost.login();
		AppHost.newProcess();
		noNetwork();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, startFromLauncher(MainActivity.class)).setup().get();
		assertEquals(user.getId(), UserApi.currentUser.getId());
		// The main screen shows the stored user's nickname.
		assertEquals(user.nickName, ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
	}

	@Test
	public void firstStartWithNetworkFailsReloginAndOpensRegister() throws Exception {
		// With the network up and no user signed in, the splash must open RegisterActivity and
		// leave currentUser unset.
		startFromLauncher(RegisterActivity.class);
		assertNull(UserApi.currentUser);
	}

	private static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device appear offline to the app.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Launches the splash as the launcher does and returns the intent of the screen it opens, which must be next. */
	private static Intent startFromLauncher(Class<?> next) throws Exception {
		Intent launch = AppHost.launcherIntent();
		// The manifest's launcher entry must be the splash screen.
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
		// Gives the splash three seconds of main-looper time, in 100 ms steps with short real
		// sleeps for server replies, to start its next screen.
		AppHost.run(3000);
		// Only the first activity the splash started is checked.
		Intent started = AppHost.nextStarted(welcome.get());
		assertNotNull(started);
		assertEquals(next.getName(), started.getComponent().getClassName());
		return started;
	}
}
