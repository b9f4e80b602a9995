/*
 * Drives the clock-list tab. Three one-time clocks are stored first, then the list activity is
 * built from the intent of the main screen's clock-list tab. Names are read from the adapter, and
 * row views from the populated ListView. Pause, resume and delete go through the popup a row click
 * shows, and each is checked both in the stored status and in the adapter's order.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.helper.ClockHelper;

/** The clock list tab lists and sorts clocks, counts down to the next, pauses, resumes and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class ClockListTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/**
	 * Collects names only from adapter items that are MaClock, skipping any other item type, so
	 * the result lists clocks in adapter order.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MaClock) {
				out.add(((MaClock) item).name);
			}
		}
		return out;
	}

	/**
	 * populateItems has the shadow ListView create child views for the adapter's items. The child
	 * whose clocklist_name text equals name is returned; children without that view are skipped.
	 */
	private static View row(ListView list, String name) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			TextView n = (TextView) v.findViewById(R.id.clocklist_name);
			if (n != null && name.equals(n.getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * The popup is taken as the latest popup window of the application shadow, so a row click that
	 * showed none fails the assertNotNull.
	 */
	private static void popupButton(ListView list, String name, int buttonId) {
		row(list, name).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		popup.getContentView().findViewById(buttonId).performClick();
	}

	/**
	 * Reads the row straight from storage by name, so status checks do not depend on what the list
	 * shows.
	 */
	private static MaClock stored(String name) {
		return MaClock.querySingle(MaClock.class, "name=?", new String[] { name });
	}

	@Test
	public void listSortsPausesResumesAndDeletesClocks() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Start of tomorrow. Call is tomorrow at 10:00 and Dentist the day after at 09:00. Flight
		// is tomorrow + 5 days at 09:00, six days after today's start, which gives the count 6
		// asserted below.
		long tomorrow = DateUtil.getDayStart(System.currentTimeMillis()) + 86400000L;
		ClockHelper.createClock(app, (byte) 2, "Flight", tomorrow + 5 * 86400000L + 9 * 3600000L);
		ClockHelper.createClock(app, (byte) 2, "Dentist", tomorrow + 86400000L + 9 * 3600000L);
		ClockHelper.createClock(app, (byte) 2, "Call", tomorrow + 10 * 3600000L);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The clock-list activity is built directly from the content intent of the TabHost spec
		// tagged menu_tabs_clock_list.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("menu_tabs_clock_list")).getContentAsIntent();
		ClockListActivity list = Robolectric.buildActivity(ClockListActivity.class, tab).setup().get();
		// AppHost.run(1500) is given before the list's rows are read.
		AppHost.run(1500);
		ListView clocks = (ListView) list.findViewById(R.id.clock_list_clock);

		// sorted by next trigger; the header counts down to the nearest one, rows count the days
		assertEquals("[Call, Dentist, Flight]", names(clocks).toString());
		assertEquals(list.getString(R.string.clock_list_title_prefix) + "Call", list.cardCount.getText().toString());
		assertEquals(list.getString(R.string.clocklist_tomorrow),
				((TextView) row(clocks, "Call").findViewById(R.id.preset_name)).getText().toString());
		assertEquals("6", ((TextView) row(clocks, "Flight").findViewById(R.id.clocklist_count)).getText().toString());

		// pause: status 3, sorted after the waiting ones; resume brings it back
		popupButton(clocks, "Dentist", R.id.pause);
		// Pausing stores status 3, and the paused clock moves after the ones still waiting.
		assertEquals(Byte.valueOf((byte) 3), stored("Dentist").status);
		assertEquals("[Call, Flight, Dentist]", names(clocks).toString());
		popupButton(clocks, "Dentist", R.id.resume);
		assertEquals(Byte.valueOf((byte) 2), stored("Dentist").status);
		assertEquals("[Call, Dentist, Flight]", names(clocks).toString());

		// delete after confirmation: status 9, gone from the list
		popupButton(clocks, "Flight", R.id.deleteBtn);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AppHost.run(200) follows the confirmation before the stored status is read.
		AppHost.run(200);
		assertEquals(Byte.valueOf((byte) 9), stored("Flight").status);
		assertEquals("[Call, Dentist]", names(clocks).toString());
	}
}
