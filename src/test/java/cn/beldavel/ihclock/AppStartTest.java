package cn.beldavel.ihclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihclock.activity.WelcomeActivity;

/** J01: from the manifest's launcher through the splash and the login choice to the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void guestStartWithoutNetworkReachesMainWithFiveTabs() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent launch = AppHost.launcherIntent();
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
		AppHost.run(3000);
		Intent next = AppHost.nextStarted(welcome.get());
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		String[] tabs = { "menu_tabs_clock_list", "menu_tabs_social_friend_list", "menu_tabs_social_message_list",
				"menu_tabs_setting", "menu_tabs_suggest" };
		String[] screens = { "ClockListActivity", "SocialFriendListActivity", "SocialMessageListActivity",
				"SettingClockActivity", "ClockSuggestListActivity" };
		for (int i = 0; i < tabs.length; i++) {
			TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tabs[i]);
			assertEquals("cn.beldavel.ihclock.activity." + screens[i],
					shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("menu_tabs_clock_list", main.getTabHost().getCurrentTabTag());
	}
}
