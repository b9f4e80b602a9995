package cn.beldavel.ihold.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.entity.MoUserContact;
import stub.phone.ContactsProviderStub;

/** The address book through UserContactApi: not uploaded yet, upload (DES), then the contacts who are users. */
@RunWith(RobolectricTestRunner.class)
public class UserContactApiTest {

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

	static final class Contacts extends JsonResponseHandler<MoUserContact> {
		ApiResult<MoUserContact> result;

		@Override
		public void handleResult(ApiResult<MoUserContact> r) {
			result = r;
		}

		ApiResult<MoUserContact> get() throws Exception {
			return AppHost.await(() -> result);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** Not uploaded yet (no data), then only mobile numbers go up, as their last 11 digits, and match a user's phone. */
	@Test
	public void contactsNoDataThenMobileNumbersUploadedAndMatched() throws Exception {
		String phone = "137" + (10000000 + (System.nanoTime() & 0xffffff) % 89999999);
		MoUser friend = AppHost.login();
		Users bind = new Users();
		UserApi.updateUserProperty("mobile", phone, bind);
		assertEquals("", bind.get().code);
		AppHost.login();
		ContactsProviderStub.addContact("Bob", "+86 " + phone, null);
		ContactsProviderStub.addContact("Office", "02112345678", null);
		Contacts none = new Contacts();
		UserContactApi.checkContacts(none);
		assertEquals("", none.get().code);
		assertNull(none.result.data);

		Users upload = new Users();
		UserContactApi.uploadContacts(null, upload);
		assertEquals("", upload.get().code);
		Contacts some = new Contacts();
		UserContactApi.checkContacts(some);
		assertNotNull(some.get().data);
		assertEquals(1, some.result.list.size());
		assertEquals(phone, some.result.list.get(0).phoneNum);
		Users matched = new Users();
		UserContactApi.fetchContactUsers(matched);
		assertEquals(1, matched.get().list.size());
		assertEquals(friend.getId(), matched.result.list.get(0).getId());
	}
}
