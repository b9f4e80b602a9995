package cn.beldavel.ihclock.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.ChatFollowApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

/** The long poll (MORM_PSRM) between two MORM_GURL queries: it holds until a remind changes, then the friend reminds. */
@RunWith(RobolectricTestRunner.class)
public class RemindPollTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void longPollHoldsUntilTheFriendRequestIsAccepted() throws Exception {
		MoUser friend = AppHost.login();
		MoUser me = AppHost.login();
		JSONObject ask = AppHost.api(friend, "MOFL_RAFWC", "targetUserId", String.valueOf(me.getId()));

		// Within the query interval the poll is MORM_PSRM; the first one answers at once with the request's chat remind.
		RemindManager.lastQueryTime = System.currentTimeMillis();
		RemindManager.handler.sendEmptyMessage(1);
		AppHost.await(() -> RemindManager.countRemind(R.id.main_radio_message) > 0 ? true : null);
		assertEquals(1, RemindManager.countRemind(R.id.main_radio_message));

		// The next one waits: nothing new yet.
		RemindManager.handler.sendEmptyMessage(1);
		AppHost.run(1000);
		assertTrue(RemindManager.psrmPending);
		ChatFollowApi.requestFollow(ask.getJSONObject("data").getLong("id"), null);
		AppHost.await(() -> RemindManager.psrmPending ? null : true);
		assertEquals(1, RemindManager.countRemind(R.id.main_radio_friend));
		assertTrue(UserApi.isFriend(friend.getId()));
		assertEquals(String.valueOf(friend.getId()), UserApi.currentUser.friendIds);
	}
}
