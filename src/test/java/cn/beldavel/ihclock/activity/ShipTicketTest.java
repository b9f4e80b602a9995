/*
 * Checks the boarding-pass screen and its sharing flow. The pass shows the user's nick name and a
 * number derived from three times the user's sn, along with the current level name. It starts at
 * level 1. Tapping the ticket opens the share screen, where each button shares a picture of the
 * ticket. The level counter and the shared-channel setting are checked after each share: weibo is
 * shared directly, a repeat on the same channel adds no level, and an app that is not installed
 * goes through the chooser. After sharing, "my cards" lists the ticket first.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihold.entity.MoUser;

/** The boarding pass shows the user and level; sharing it to an app raises the level once per channel. */
@RunWith(RobolectricTestRunner.class)
public class ShipTicketTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void showAndShareTheTicket() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MoUser me = AppHost.login();
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		// A fake weibo package is installed so the share screen's first button can target it
		// directly.
		shadowOf(app.getPackageManager()).installPackage(weibo);
		// as the "my cards" ticket cell (ShipTicketClickListener) opens it
		ClockShipTicket ticket = Robolectric.buildActivity(ClockShipTicket.class, new Intent().setClass(app, ClockShipTicket.class))
				.setup().get();
		assertEquals(me.nickName, ((TextView) ticket.findViewById(R.id.name)).getText().toString());
		String n = Long.toString(me.sn * 3);
		// For sn 123456789, n is "370370367"; characters 1-2 give "70" and characters 4-6 give
		// "703", so the number reads "P3-E770-703".
		assertEquals("P3-E7" + n.substring(1, 3) + "-" + n.substring(4, 7), ((TextView) ticket.findViewById(R.id.number)).getText().toString());
		// an early account's short number is padded with zeros: 12345 * 3 = 0037035
		me.sn = 12345L;
		ClockShipTicket early = Robolectric.buildActivity(ClockShipTicket.class, new Intent().setClass(app, ClockShipTicket.class))
				.setup().get();
		// In the padded "0037035", characters 1-2 are "03" and characters 4-6 are "035".
		assertEquals("P3-E703-035", ((TextView) early.findViewById(R.id.number)).getText().toString());
		assertEquals("见习飞行员", ((TextView) ticket.findViewById(R.id.level_name)).getText().toString());
		// A fresh user starts at level 1, shown by the level name above.
		assertEquals(1, SettingStore.getInt(SettingKey.SHIP_TICKET_LEVEL));
		ticket.findViewById(R.id.ticket).performClick();
		Intent open = AppHost.nextStarted(ticket);
		assertEquals(ClockShipTicketShare.class.getName(), open.getComponent().getClassName());

		ClockShipTicketShare share = Robolectric.buildActivity(ClockShipTicketShare.class, open).setup().get();
		LinearLayout buttons = (LinearLayout) share.findViewById(R.id.button_container);
		assertEquals(7, buttons.getChildCount());
		buttons.getChildAt(0).performClick();
		Intent sent = AppHost.nextStarted(share);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.sina.weibo", sent.getPackage());
		Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(picture);
		// The shared picture must exist as a non-empty file at the URI's path.
		assertTrue(new File(picture.getPath()).length() > 0);
		assertEquals(2, SettingStore.getInt(SettingKey.SHIP_TICKET_LEVEL));
		assertEquals(1, SettingStore.getInt(SettingKey.SHIP_TICKET_SHARED));
		// Sharing leaves the share screen's result as RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());

		// the same channel again: no second level; an app not installed: the chooser
		share = Robolectric.buildActivity(ClockShipTicketShare.class, open).setup().get();
		buttons = (LinearLayout) share.findViewById(R.id.button_container);
		buttons.getChildAt(0).performClick();
		// Repeating the first channel keeps the level at 2. The start it makes is drained next so
		// the chooser check reads the following one.
		assertEquals(2, SettingStore.getInt(SettingKey.SHIP_TICKET_LEVEL));
		AppHost.nextStarted(share);
		share = Robolectric.buildActivity(ClockShipTicketShare.class, open).setup().get();
		((LinearLayout) share.findViewById(R.id.button_container)).getChildAt(1).performClick();
		assertEquals(Intent.ACTION_CHOOSER, AppHost.nextStarted(share).getAction());
		assertEquals(3, SettingStore.getInt(SettingKey.SHIP_TICKET_LEVEL));
		// A new channel (button 1, not installed) opens the chooser and still raises the level to
		// 3. The shared value moves from 1 to 3 between the two channels.
		assertEquals(3, SettingStore.getInt(SettingKey.SHIP_TICKET_SHARED));
		// from now on "my cards" shows the ticket first, and a tap opens it
		ClockMyCardActivity mine = Robolectric.buildActivity(ClockMyCardActivity.class).setup().get();
		AppHost.run(1500);
		android.widget.GridView grid = (android.widget.GridView) mine.findViewById(R.id.mycardGridView);
		// Cell 0 of the card grid is built from the adapter and clicked, and it must open the
		// ticket screen.
		grid.getAdapter().getView(0, null, grid).performClick();
		assertEquals(ClockShipTicket.class.getName(), AppHost.nextStarted(mine).getComponent().getClassName());
	}
}
