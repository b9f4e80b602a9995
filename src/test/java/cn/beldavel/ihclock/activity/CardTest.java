/*
 * Tests cards along three paths: picking a card from the bundled set plus the server's catalogue,
 * sending a card clock (schemeType 9) to an app user and to a phone contact, and a send the server
 * refuses. The service is built by hand from the intent that
 * ClockHelper.startClockServiceType9ForId records. Texts land in SmsManagerShadow.SENT, and send
 * results are read from SendLog rows found by clock id. AppHost.await is given a supplier that
 * returns null until the state being waited for exists.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaCard;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper.RemindManager;
import cn.beldavel.ihclock.service.IHClockService;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoUser;
import stub.phone.ContactsProviderStub;
import stub.phone.SmsManagerShadow;

/** Pick a card; send it to a user and, by an SMS link, to a phone contact; the user receives it and sees it among their cards. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void pickFromServerCatalogueAndReturnIt() throws Exception {
		AppHost.login();
		// as item.TimeItem opens the picker
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), ClockCardListActivity.class).putExtra("cardId", 0L);
		ClockCardListActivity list = Robolectric.buildActivity(ClockCardListActivity.class, pick).setup().get();
		// The last entry in cards is the "more" cell, so bundled counts only the real cards before
		// it.
		int bundled = list.cards.size() - 1;
		assertTrue(bundled > 0);
		// the last cell is "more": it loads the server's catalogue (MACS_GCL)
		View more = list.cardAdapter.getView(bundled, null, list.gridView);
		more.findViewById(R.id.add_cover).performClick();
		AppHost.run(1500);
		// Loading the catalogue grows the list past the bundled count.
		assertTrue(list.cards.size() > bundled);
		// the server's copies of the bundled cards are left out, and the "more" cell is gone
		java.util.Set<Long> ids = new java.util.HashSet<Long>();
		for (MaCard c : list.cards) {
			// Set.add returns false for an id already seen, so any card listed twice fails here.
			assertTrue(ids.add(c.getId()));
		}
		assertTrue(!ids.contains(null));
		int last = list.cards.size() - 1;
		MaCard chosen = list.cards.get(last);
		// Clicking the cell selects the card. Confirm returns it in the "card" extra and finishes
		// the picker.
		list.cardAdapter.getView(last, null, list.gridView).performClick();
		list.findViewById(R.id.button_confirm).performClick();
		MaCard result = (MaCard) shadowOf(list).getResultIntent().getSerializableExtra("card");
		assertEquals(chosen.getId(), result.getId());
		assertTrue(list.isFinishing());
	}

	@Test
	public void sentCardReachesTheUserAndOpens() throws Exception {
		MoUser b = AppHost.login();
		MoUser a = AppHost.login();
		// A's card clock fires: the app's service sends it (start type 9, MACS_SEND)
		Application app = RuntimeEnvironment.getApplication();
		MaClock clock = new MaClock();
		clock.name = "春节贺卡";
		clock.schemeType = 9;
		clock.status = 1;
		clock.triggerTime = System.currentTimeMillis();
		// The stubbed contact's id becomes the type-1 recipient's id, next to its number.
		long carl = ContactsProviderStub.addContact("老C", "13700001234", null);
		// Two recipients: type 2 is the app user b, named "to" in the card; type 1 is the phone
		// contact, by contact id and number.
		clock.cardInfo = "{\"users\":[{\"type\":2,\"id\":" + b.getId() + ",\"to\":\"小B\"},"
				+ "{\"type\":1,\"id\":" + carl + ",\"number\":\"13700001234\",\"note\":\"老C\"}],"
				+ "\"content\":\"新年快乐\",\"cardId\":6,\"from\":\"小A\",\"blessCode\":\"ECJ\"}";
		clock.save();
		ClockHelper.startClockServiceType9ForId(app, clock.getId());
		Intent start = shadowOf(app).getNextStartedService();
		// The recorded start is not run by Robolectric, so the service is created and its start
		// command is delivered by hand.
		Robolectric.buildService(IHClockService.class, start).create().startCommand(0, 1);
		// C has no account: the phone texts C a link to the card's web page
		assertNotNull(AppHost.await(() -> SmsManagerShadow.SENT.isEmpty() ? null : Boolean.TRUE));
		ShadowSmsManager.TextSmsParams sms = SmsManagerShadow.SENT.get(0);
		assertEquals("13700001234", sms.getDestinationAddress());
		assertTrue(sms.getText().startsWith("新年快乐 贺卡在 "));
		// The text ends with a link whose last path segment is used to fetch the card page under
		// /gc/. The page must contain the card's content.
		String link = sms.getText().substring(sms.getText().lastIndexOf('/') + 1);
		java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8089/gc/" + link).openConnection();
		assertEquals(200, page.getResponseCode());
		assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("新年快乐"));
		// Firing the SMS sent intent with RESULT_OK reports the text as sent. The clock's log then
		// reaches status 5 with succeed 2, counting both recipients.
		sms.getSentIntent().send(app, Activity.RESULT_OK, null);
		SendLog log = AppHost.await(() -> {
			List<SendLog> logs = SendLog.query(SendLog.class, "clockId = ? and status = 5", new String[] { clock.getId().toString() });
			return logs.isEmpty() ? null : logs.get(0);
		});
		assertNotNull(log);
		assertEquals(Integer.valueOf(2), log.succeed);
		// B's app polls its reminds, opens the card (MACS_GCI) in the card screen
		AppHost.signIn(b);
		// Message 1 to RemindManager.handler starts a remind poll, now made as b after signIn.
		RemindManager.handler.sendEmptyMessage(1);
		assertNotNull(AppHost.await(() -> shadowOf(app).peekNextStartedActivity()));
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(ClockAlarmRemoteActivity.class.getName(), shown.getComponent().getClassName());
		ClockAlarmRemoteActivity card = Robolectric.buildActivity(ClockAlarmRemoteActivity.class, shown).setup().get();
		assertEquals("小B", card.toView.getText().toString());
		assertEquals("小A", card.fromView.getText().toString());
		assertEquals("新年快乐", card.contentView.getText().toString());
		// "thank you" goes to the sender as a chat text (MOCT_SDCM), then the chat opens
		card.thankButton.performClick();
		assertNotNull(AppHost.await(() -> shadowOf(app).peekNextStartedActivity()));
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(SocialChatDetailActivity.class.getName(), chat.getComponent().getClassName());
		// The chat opens with the sender a as its target.
		assertEquals(a.getId(), Long.valueOf(chat.getLongExtra("targetUserId", 0)));
		// B's own cards (MACS_GMCL)
		ClockMyCardActivity mine = Robolectric.buildActivity(ClockMyCardActivity.class).setup().get();
		AppHost.run(1500);
		// B holds exactly one card, the one just received.
		assertEquals(1, mine.cards.size());
		assertEquals("新年快乐", ((MoChatContent) mine.cards.get(0)).text);
		GridView grid = (GridView) mine.findViewById(R.id.mycardGridView);
		grid.getAdapter().getView(0, null, grid).performClick();
		assertEquals(ClockAlarmRemoteActivity.class.getName(), AppHost.nextStarted(mine).getComponent().getClassName());
	}

	/** A send the server refuses marks every recipient failed (status 4, resend allowed); the same trigger is not sent twice. */
	@Test
	public void refusedSendFailsEveryRecipientOnce() throws Exception {
		MoUser b = AppHost.login();
		AppHost.login();
		Application app = RuntimeEnvironment.getApplication();
		MaClock clock = new MaClock();
		clock.name = "无此贺卡";
		clock.schemeType = 9;
		clock.status = 1;
		clock.triggerTime = System.currentTimeMillis();
		// cardId 999 is used for the send the server refuses, with one app-user recipient and one
		// contact recipient.
		clock.cardInfo = "{\"users\":[{\"type\":2,\"id\":" + b.getId() + "},{\"type\":1,\"id\":5,\"number\":\"13700009999\"}],"
				+ "\"content\":\"x\",\"cardId\":999,\"from\":\"小A\",\"blessCode\":\"BTD\"}";
		clock.save();
		// The same clock is started twice for the same trigger time. The checks below require a
		// single log, so the second start sends nothing more.
		for (int i = 0; i < 2; i++) {
			ClockHelper.startClockServiceType9ForId(app, clock.getId());
			Robolectric.buildService(IHClockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			AppHost.run(1500);
		}
		List<SendLog> logs = SendLog.query(SendLog.class, "clockId = ?", new String[] { clock.getId().toString() });
		assertEquals(1, logs.size());
		assertEquals(4, logs.get(0).status);
		// Both recipients count as failed and none as succeeded.
		assertEquals(Integer.valueOf(2), logs.get(0).failed);
		assertEquals(Integer.valueOf(0), logs.get(0).succeed);
		// The contact recipient with id 5 and its number is listed in the log's result.
		assertTrue(logs.get(0).result.contains("c_5_13700009999"));
		// No text goes out to the contact, because the send was refused.
		assertTrue(SmsManagerShadow.SENT.isEmpty());
	}
}
