package cn.beldavel.ihclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.entity.MaClockSuggest;
import cn.beldavel.ihold.entity.MoUser;

/** Clock suggestions through ClockSuggestApi: publish, list newest / most accepted, accept once per user. */
@RunWith(RobolectricTestRunner.class)
public class ClockSuggestApiTest {

	static final class Suggests extends JsonResponseHandler<MaClockSuggest> {
		ApiResult<MaClockSuggest> result;

		@Override
		public void handleResult(ApiResult<MaClockSuggest> r) {
			result = r;
		}

		ApiResult<MaClockSuggest> get() throws Exception {
			return AppHost.await(() -> result);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void suggestionAddListAndAccept() throws Exception {
		MoUser author = AppHost.login();
		Suggests added = new Suggests();
		ClockSuggestApi.addSuggestion("Tea", "green", "{\"schemeType\":2}", "2027-01-01 08:00", null, added);
		MaClockSuggest mine = added.get().data;
		assertEquals(Integer.valueOf(0), mine.acceptCount);
		assertEquals(author.getId(), mine.userId);
		Suggests newest = new Suggests();
		ClockSuggestApi.listSuggestions(0, 10, "id", newest);
		assertEquals(mine.getId(), newest.get().list.get(0).getId());
		assertEquals("Tea", newest.result.list.get(0).name);

		AppHost.login();
		for (int i = 0; i < 2; i++) {
			Suggests accept = new Suggests();
			ClockSuggestApi.acceptSuggestion(mine.getId(), accept);
			assertEquals(Integer.valueOf(1), accept.get().data.acceptCount);
		}
		Suggests none = new Suggests();
		ClockSuggestApi.acceptSuggestion(999999L, none);
		assertEquals("notfound", none.get().code);
		assertNull(none.result.data);
		Suggests popular = new Suggests();
		ClockSuggestApi.listSuggestions(0, 10, "acceptCount", popular);
		for (MaClockSuggest s : popular.get().list)
			assertTrue(s.acceptCount <= popular.result.list.get(0).acceptCount);
	}
}
