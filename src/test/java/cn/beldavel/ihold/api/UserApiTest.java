package cn.beldavel.ihold.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoFollow;
import cn.beldavel.ihold.entity.MoUser;

/** Accounts and friends through UserApi / ChatFollowApi against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

	static final class Users extends JsonResponseHandler<MoUser> {
		ApiResult<MoUser> result;

		@Override
		public void handleResult(ApiResult<MoUser> r) {
			result = r;
		}

		ApiResult<MoUser> get() throws Exception {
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

	static final class Follows extends JsonResponseHandler<MoFollow> {
		ApiResult<MoFollow> result;

		@Override
		public void handleResult(ApiResult<MoFollow> r) {
			result = r;
		}

		ApiResult<MoFollow> get() throws Exception {
			return AppHost.await(() -> result);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** The login box prefill from this device (MOUS_FDSN) before and after a password, a wrong password, log in, no server. */
	@Test
	public void accountPrefillPasswordLoginAndNoServer() throws Exception {
		MoUser me = AppHost.login();
		Users prefill = new Users();
		UserApi.fetchFriendSn(prefill);
		assertEquals(me.sn, prefill.get().data.sn);
		assertEquals("", prefill.result.data.token);
		Users password = new Users();
		UserApi.updateUserProperty("password", "secret1", password);
		assertEquals("", password.get().code);
		prefill = new Users();
		UserApi.fetchFriendSn(prefill);
		assertEquals("1", prefill.get().data.token);

		Users wrong = new Users();
		UserApi.login(me.sn.toString(), "secret2", wrong);
		assertEquals("password.wrong", wrong.get().code);
		assertNull(wrong.result.data);
		Users ok = new Users();
		UserApi.login(me.sn.toString(), "secret1", ok);
		assertEquals(me.getId(), ok.get().data.getId());
		assertEquals(me.token, ok.result.data.token);

		String service = DeviceInfo.deviceTag;
		DeviceInfo.deviceTag = "http://127.0.0.1:9/";
		Users offline = new Users();
		UserApi.login(me.sn.toString(), "secret1", offline);
		DeviceInfo.deviceTag = service;
		assertEquals("net.error", offline.get().code);
	}

	/** Ask (MOFL_RAFWC), accept (MOFL_AAFWC), a note on the friend, the friend list; asking an unknown user. */
	@Test
	public void friendsRequestAcceptNoteAndList() throws Exception {
		MoUser other = AppHost.login();
		MoUser me = AppHost.login();
		Contents ask = new Contents();
		ChatFollowApi.replyFollowRequest(other.getId(), "hi", ask);
		MoChatContent request = ask.get().data;
		assertEquals(Byte.valueOf((byte) 2), request.relateType);
		assertEquals(other.getId(), request.targetUserId);
		Contents nobody = new Contents();
		ChatFollowApi.replyFollowRequest(999999L, "hi", nobody);
		assertEquals("user.notfound", nobody.get().code);

		AppHost.signIn(other);
		Follows accept = new Follows();
		ChatFollowApi.requestFollow(request.getId(), accept);
		assertEquals(Byte.valueOf((byte) 1), accept.get().data.friend);
		Follows note = new Follows();
		UserApi.updateFollowInfo(me.getId(), "note", "Buddy", note);
		assertEquals("", note.get().code);
		Users friends = new Users();
		UserApi.loadFriendList(friends);
		assertEquals(1, friends.get().list.size());
		assertEquals(me.getId(), friends.result.list.get(0).getId());
		assertEquals("Buddy", friends.result.list.get(0).friendNote);
		AppHost.signIn(other);
		assertTrue(UserApi.isFriend(me.getId()));
	}
}
