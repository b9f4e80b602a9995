package cn.beldavel.ihclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.entity.MaCard;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoUser;

/** Greeting cards through CardApi: the catalogue, sending to a user / a phone / nobody, the received cards. */
@RunWith(RobolectricTestRunner.class)
public class CardApiTest {

	static final class Cards extends JsonResponseHandler<MaCard> {
		ApiResult<MaCard> result;

		@Override
		public void handleResult(ApiResult<MaCard> r) {
			result = r;
		}

		ApiResult<MaCard> get() throws Exception {
			return AppHost.await(() -> result);
		}
	}

	static final class Contents extends JsonResponseHandler<MoChatContent> {
		ApiResult<MoChatContent> result;

		@Override
		public void handleResult(ApiResult<MoChatContent> r) {
			result = r;
		}

		ApiResult<MoChatContent> get() throws Exception {
			return AppHost.await(() -> result);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void cardCatalogueSendAndReceive() throws Exception {
		MoUser friend = AppHost.login();
		AppHost.login();
		Cards catalogue = new Cards();
		CardApi.getCards(0, 80, catalogue);
		MaCard card = catalogue.get().list.get(0);
		for (MaCard c : catalogue.result.list)
			assertTrue(c.priority <= card.priority);
		assertEquals(200, ((HttpURLConnection) new URL(card.getPicS(card.picUrl)).openConnection()).getResponseCode());

		String phone = "136" + (10000000 + (System.nanoTime() & 0xffffff) % 89999999);
		Contents sent = new Contents();
		CardApi.sendCard(card.getId(), friend.getId() + ",c_7_" + phone + ",999999", "Ann,Mom,X", "Happy day", "Me", "BTD",
				null, null, sent);
		assertEquals(3, sent.get().list.size());
		MoChatContent delivered = sent.result.list.get(0);
		assertNotNull(delivered.getId());
		MoChatContent bySms = sent.result.list.get(1);
		assertNull(bySms.getId());
		assertEquals("c_7_" + phone, bySms.relateInfo);
		assertEquals(200, ((HttpURLConnection) new URL("http://127.0.0.1:8089/gc/"
				+ Long.toHexString(bySms.relateObjectId)).openConnection()).getResponseCode());
		assertNull(sent.result.list.get(2).getId());
		assertEquals(Long.valueOf(999999), sent.result.list.get(2).targetUserId);
		Contents unknownCard = new Contents();
		CardApi.sendCard(999999L, String.valueOf(friend.getId()), "Ann", "x", "Me", "BTD", null, null, unknownCard);
		assertEquals("card.notfound", unknownCard.get().code);

		AppHost.signIn(friend);
		Contents mine = new Contents();
		CardApi.getChatContents(mine);
		assertEquals(delivered.getId(), mine.get().list.get(0).getId());
		Contents open = new Contents();
		CardApi.getChatContentById(delivered.getId(), open);
		assertEquals("Happy day", open.get().data.text);
		assertEquals("Ann", new JSONObject(open.result.data.relateInfo).getString("to"));
		Contents none = new Contents();
		CardApi.getChatContentById(999999L, none);
		assertEquals("notfound", none.get().code);
	}
}
