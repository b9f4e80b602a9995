package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

/** J19: pick a card, send it to a user, the user receives it and sees it among their cards. */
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
		int bundled = list.cards.size() - 1;
		assertTrue(bundled > 0);
		// the last cell is "more": it loads the server's catalogue (MACS_GCL)
		View more = list.cardAdapter.getView(bundled, null, list.gridView);
		more.findViewById(R.id.add_cover).performClick();
		AppHost.run(1500);
		assertTrue(list.cards.size() > bundled);
		// the server's copies of the bundled cards are left out, and the "more" cell is gone
		java.util.Set<Long> ids = new java.util.HashSet<Long>();
		for (MaCard c : list.cards) {
			assertTrue(ids.add(c.getId()));
		}
		assertTrue(!ids.contains(null));
		int last = list.cards.size() - 1;
		MaCard chosen = list.cards.get(last);
		list.cardAdapter.getView(last, null, list.gridView).performClick();
		list.findViewById(R.id.button_confirm).performClick();
		MaCard result = (MaCard) shadowOf(list).getResultIntent().getSerializableExtra("card");
		assertEquals(chosen.getId(), result.getId());
		assertTrue(list.isFinishing());
	}

	@Test
	public void sentCardReachesTheUserAndOpens() throws Exception {
		MoUser b = AppHost.login();
		AppHost.login();
		// A's card clock fires: the app's service sends it (start type 9, MACS_SEND)
		Application app = RuntimeEnvironment.getApplication();
		MaClock clock = new MaClock();
		clock.name = "春节贺卡";
		clock.schemeType = 9;
		clock.status = 1;
		clock.triggerTime = System.currentTimeMillis();
		clock.cardInfo = "{\"users\":[{\"type\":2,\"id\":" + b.getId() + ",\"to\":\"小B\"}],"
				+ "\"content\":\"新年快乐\",\"cardId\":6,\"from\":\"小A\",\"blessCode\":\"ECJ\"}";
		clock.save();
		ClockHelper.startClockServiceType9ForId(app, clock.getId());
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(IHClockService.class, start).create().startCommand(0, 1);
		SendLog log = AppHost.await(() -> {
			List<SendLog> logs = SendLog.query(SendLog.class, "clockId = ? and status = 5", new String[] { clock.getId().toString() });
			return logs.isEmpty() ? null : logs.get(0);
		});
		assertNotNull(log);
		assertEquals(Integer.valueOf(1), log.succeed);
		// B's app polls its reminds, opens the card (MACS_GCI) in the card screen
		AppHost.signIn(b);
		RemindManager.handler.sendEmptyMessage(1);
		Intent shown = AppHost.await(() -> shadowOf(app).peekNextStartedActivity());
		assertNotNull(shown);
		assertEquals(ClockAlarmRemoteActivity.class.getName(), shown.getComponent().getClassName());
		ClockAlarmRemoteActivity card = Robolectric.buildActivity(ClockAlarmRemoteActivity.class, shown).setup().get();
		assertEquals("小B", card.toView.getText().toString());
		assertEquals("小A", card.fromView.getText().toString());
		assertEquals("新年快乐", card.contentView.getText().toString());
		// B's own cards (MACS_GMCL)
		ClockMyCardActivity mine = Robolectric.buildActivity(ClockMyCardActivity.class).setup().get();
		AppHost.run(1500);
		assertEquals(1, mine.cards.size());
		assertEquals("新年快乐", ((MoChatContent) mine.cards.get(0)).text);
	}
}
