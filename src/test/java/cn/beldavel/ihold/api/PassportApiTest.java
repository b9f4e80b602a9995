/*
 * Binds two site passports for the signed-in user, one of them with an expiry already past, then
 * signs in again so UserApi reloads the user with its passports, and checks that only the current
 * one is carried. It then removes site 2 twice: the first call succeeds and the second gets
 * "notfound". Passports waits for one reply per request.
 */
package cn.beldavel.ihold.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.entity.MoUserPassport;

/** Site passports through PassportApi: bind, carried on the signed-in user (expired ones dropped), remove. */
@RunWith(RobolectricTestRunner.class)
public class PassportApiTest {

	/**
	 * Holds the first reply; get() waits until it is set, so each request needs a fresh handler.
	 */
	static final class Passports extends JsonResponseHandler<MoUserPassport> {
		ApiResult<MoUserPassport> result;

		@Override
		public void handleResult(ApiResult<MoUserPassport> r) {
			result = r;
		}

		ApiResult<MoUserPassport> get() throws Exception {
			return AppHost.await(() -> result);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void passportBindCarryExpireAndRemove() throws Exception {
		MoUser me = AppHost.login();
		Passports bind = new Passports();
		// The site user id is built from the user's sn, so each logged-in user binds a distinct
		// one.
		PassportApi.bindPassport(2L, "w" + me.sn, "token2", "secret2", 3600L, bind);
		assertEquals(Long.valueOf(2), bind.get().data.siteId);
		assertEquals("w" + me.sn, bind.result.data.siteUserId);
		Passports expired = new Passports();
		// The expiry is a minute before now; the bind still succeeds, as the empty code below
		// shows.
		PassportApi.bindPassport(3L, "t" + me.sn, "token3", "secret3", System.currentTimeMillis() - 60000, expired);
		assertEquals("", expired.get().code);
		// hasPassportForSite reads the signed-in user, so a fresh sign-in is needed to see the
		// bound passports, with the expired site 3 dropped.
		AppHost.signIn(me);
		assertTrue(UserApi.hasPassportForSite(2));
		assertFalse(UserApi.hasPassportForSite(3));

		Passports remove = new Passports();
		// Here setDefaultPassport removes the binding: a second call on the same site gets
		// "notfound".
		PassportApi.setDefaultPassport(2L, remove);
		assertEquals("", remove.get().code);
		Passports again = new Passports();
		PassportApi.setDefaultPassport(2L, again);
		assertEquals("notfound", again.get().code);
		// Signing in again refreshes the user after the removal.
		AppHost.signIn(me);
		assertFalse(UserApi.hasPassportForSite(2));
	}
}
