package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.MaClockSuggest;
import cn.beldavel.ihclock.item.TimeSettingView;
import kankan.wheel.widget.WheelView;

/** Publish a clock suggestion from the suggestions tab (MACS_ADD), list it (MACS_LIST), another user adopts it (MACS_ACCEPT). */
@RunWith(RobolectricTestRunner.class)
public class SuggestTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	private static ClockSuggestListActivity openTab() throws Exception {
		// the suggestions tab's intent, as MainActivity builds it
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), ClockSuggestListActivity.class);
		ClockSuggestListActivity list = Robolectric.buildActivity(ClockSuggestListActivity.class, tab).setup().get();
		AppHost.run(1500);
		return list;
	}

	/**
	 * A suggestion is a one-time clock at a time of today (OneTimeScheme): the user turns the form's
	 * time wheels to two minutes from now, so the test holds whatever the time of day.
	 */
	private static void pickSoonTime(ClockAddSuggestActivity form) {
		for (int id : new int[] { R.id.basicSettings, R.id.advancedSettings }) {
			LinearLayout box = (LinearLayout) form.findViewById(id);
			for (int i = 0; i < box.getChildCount(); i++) {
				if (box.getChildAt(i) instanceof TimeSettingView) {
					box.getChildAt(i).performClick();
				}
			}
		}
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 2);
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.wvHH)).a(soon.get(Calendar.HOUR_OF_DAY));
		((WheelView) wheels.findViewById(R.id.wvMM)).a(soon.get(Calendar.MINUTE));
		wheels.findViewById(R.id.ConfirmButton).performClick();
	}

	@Test
	public void publishListAndAdopt() throws Exception {
		cn.beldavel.ihold.entity.MoUser a = AppHost.login();
		ClockSuggestListActivity list = openTab();
		int before = list.suggests.size();
		// the finished load leaves the header at rest, ready for the next pull
		assertEquals("下拉刷新", ((android.widget.TextView) list.suggestListView.findViewById(R.id.header_text)).getText().toString());
		list.findViewById(R.id.more_button).performClick();
		Intent add = AppHost.nextStarted(list);
		assertEquals(ClockAddSuggestActivity.class.getName(), add.getComponent().getClassName());
		ClockAddSuggestActivity form = Robolectric.buildActivity(ClockAddSuggestActivity.class, add).setup().get();
		String name = form.clock.name;
		pickSoonTime(form);
		form.findViewById(R.id.saveButton).performClick();
		AppHost.run(1500);
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// the publisher keeps the clock too
		assertNotNull(form.clock.getId());
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		AppHost.run(1500);
		assertEquals(before + 1, list.suggests.size());
		MaClockSuggest mine = list.suggests.get(0);
		assertEquals(name, mine.name);
		assertEquals(a.getId(), mine.userId);

		// another user adopts it from their tab
		AppHost.login();
		list = openTab();
		int clocks = MaClock.query(MaClock.class, "name = ?", new String[] { name }).size();
		list.suggestAdapter.getView(0, null, list.suggestListView).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(1500);
		List<MaClock> after = MaClock.query(MaClock.class, "name like ?", new String[] { name + "%" });
		assertEquals(clocks + 1, after.size());
		assertEquals(Integer.valueOf(1), list.suggests.get(0).acceptCount);
	}

	/** Without an account the server refuses the suggestion: the form stays open and no clock is kept. */
	@Test
	public void refusedSuggestionKeepsNoClock() throws Exception {
		AppHost.newProcess();
		Intent add = new Intent(RuntimeEnvironment.getApplication(), ClockAddSuggestActivity.class).putExtra("schemeType", (byte) 32);
		ClockAddSuggestActivity form = Robolectric.buildActivity(ClockAddSuggestActivity.class, add).setup().get();
		int clocks = MaClock.query(MaClock.class, null, null).size();
		pickSoonTime(form);
		form.findViewById(R.id.saveButton).performClick();
		AppHost.run(1500);
		assertEquals("please log in", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing());
		assertEquals(null, form.clock.getId());
		assertEquals(clocks, MaClock.query(MaClock.class, null, null).size());
	}
}
