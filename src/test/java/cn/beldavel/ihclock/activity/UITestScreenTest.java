/*
 * Clicks every button on the developer test screen in turn, checks that each starts the expected
 * activity, then builds that activity from the captured intent and finishes it. A missing or wrong
 * intent fails the test at once. A crash while bringing a screen up is only recorded and the loop
 * goes on, so one run lists every screen that fails to start.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;

/** Each button of the developer screen opens its screen, and that screen comes up. */
@RunWith(RobolectricTestRunner.class)
public class UITestScreenTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		AppHost.login();
		UITestActivity test = Robolectric.buildActivity(UITestActivity.class).setup().get();
		// Pairs of button id and expected activity class; both the countdown and getup buttons
		// open ClockAddGeneralActivity.
		Object[][] buttons = {
				{ R.id.id_activity_ui_test_button_select_contact, SocialSelectContactActivity.class },
				{ R.id.id_activity_ui_test_button_select_friend, SocialSelectFriendActivity.class },
				{ R.id.id_activity_ui_test_button_countdown, ClockAddGeneralActivity.class },
				{ R.id.id_activity_ui_test_button_getup, ClockAddGeneralActivity.class },
				{ R.id.id_activity_ui_test_button_setname, ClockSetNameActivity.class },
				{ R.id.id_activity_ui_test_add_friend, SocialAddFriendActivity.class },
				{ R.id.id_activity_ui_test_alarm_local, ClockAlarmLocalActivity.class },
				{ R.id.id_activity_ui_test_alarm_remote, ClockAlarmRemoteActivity.class },
				{ R.id.id_activity_ui_test_button_register, RegisterActivity.class },
				{ R.id.id_activity_ui_test_button_profile, OtherProfileActivity.class },
				{ R.id.id_activity_ui_test_button_bless_word, ClockSetBlessWordActivity.class },
				{ R.id.id_activity_ui_test_miss_clock, DialogMissClockListActivity.class },
				{ R.id.id_activity_ui_test_friend_clock, ClockListFriendActivity.class },
				{ R.id.id_activity_ui_test_button_card_list, ClockCardListActivity.class } };
		StringBuilder failures = new StringBuilder();
		for (Object[] b : buttons) {
			test.findViewById((Integer) b[0]).performClick();
			// Consumes the next started intent, so a click that started extra activities would
			// shift every later pair onto the wrong intent.
			Intent next = AppHost.nextStarted(test);
			assertNotNull(((Class<?>) b[1]).getSimpleName(), next);
			assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
			// Throwable is caught so that assertion and linkage errors inside a screen are
			// collected too.
			try {
				@SuppressWarnings("unchecked")
				Activity screen = Robolectric.buildActivity((Class<? extends Activity>) b[1], next).setup().get();
				AppHost.run(300);
				// Finishing each screen keeps it from lingering while the next button is tried.
				screen.finish();
			} catch (Throwable t) {
				failures.append(((Class<?>) b[1]).getSimpleName()).append(": ").append(t).append('\n');
				t.printStackTrace();
			}
		}
		// The string is empty only if every screen came up; otherwise the message names each
		// failing class with its exception.
		assertEquals("", failures.toString());
	}
}
