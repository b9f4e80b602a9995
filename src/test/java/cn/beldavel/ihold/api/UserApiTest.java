package cn.beldavel.ihold.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoFollow;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.pref.PrefKey;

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

	/** Register on this device, the login box prefill, wrong password / unknown user, log in, re-login with a stale token. */
	@Test
	public void accountRegisterLoginAndRelogin() throws Exception {
		MoUser me = AppHost.login();
		assertEquals(me.sn, MoUser.<MoUser> load(MoUser.class, me.getId()).sn);
		assertEquals(me.getId().longValue(), SettingStore.getLong(PrefKey.LAST_USER_ID));
		assertEquals(me.token, SettingStore.getString(PrefKey.USER_TOKEN));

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
		Users unknown = new Users();
		UserApi.login("1", "secret1", unknown);
		assertEquals("user.notfound", unknown.get().code);
		Users ok = new Users();
		UserApi.login(me.sn.toString(), "secret1", ok);
		assertEquals(me.getId(), ok.get().data.getId());
		assertEquals(me.token, ok.result.data.token);

		SettingStore.saveString(PrefKey.USER_TOKEN, "stale");
		DeviceInfo.lastSyncTime = 0;
		Users stale = new Users();
		UserApi.reLogin(stale);
		assertEquals("token.invalid", stale.get().code);
		assertEquals(me.getId(), AppHost.signIn(me).getId());
	}

	/** Search, ask (MOFL_RAFWC), accept (MOFL_AAFWC), a note on the friend, the friend list; asking an unknown user. */
	@Test
	public void friendsRequestAcceptNoteAndList() throws Exception {
		MoUser other = AppHost.login();
		MoUser me = AppHost.login();
		Users found = new Users();
		UserApi.searchUsers(other.sn.toString(), 0, found);
		assertEquals(1, found.get().list.size());
		assertEquals(other.getId(), found.result.list.get(0).getId());
		assertEquals(Integer.valueOf(1), found.result.rowCount);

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
