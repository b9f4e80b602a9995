/*
 * Drives the settings and add-friends screens under Robolectric to check three things: binding a
 * phone number, matching the uploaded phone book against registered users, and the SMS invite.
 * Each test starts from AppHost.setUp with no current user and logs in its own users. It then
 * clicks through views and waits with AppHost.run before asserting on activity fields,
 * SettingStore values and server replies fetched through AppHost.api. Each activity a screen
 * starts is read with AppHost.nextStarted and built by hand from that intent, so every step hands
 * its intent on to the next.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;
import stub.phone.ContactsProviderStub;

/** Contacts matching (MOUC_CUC), bind phone, upload the phone book (MOUC_UUC), contacts on the app (MOUC_GCU), SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class ContactsMatchTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// Cleared so a user from an earlier test cannot carry over; each test below logs in its
		// own users.
		UserApi.currentUser = null;
	}

	@Test
	public void contactsRowBindsPhoneListsAndInvitesBySms() throws Exception {
		MoUser me = AppHost.login();
		SettingClockActivity settings = SettingProfileTest.openSettings();
		settings.findViewById(R.id.rlPhoneNum).performClick();
		AppHost.run(1500);
		// No phone on the account: the bind-phone question, then the number typed in the bind dialog.
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(100);
		DialogFastBindActivity bind = SettingProfileTest.typeInDialog(settings, 0, "13700000007");
		// The bind dialog is expected to be opened with type 1.
		assertEquals(1, bind.getIntent().getIntExtra("type", 0));
		AppHost.run(1500);
		// The bound number is checked on the static current user only after the wait for the
		// server reply.
		assertEquals("13700000007", UserApi.currentUser.phoneNum);
		assertEquals(View.VISIBLE, settings.contactsRow.getVisibility());
		// With a phone now bound, the settings screen goes on to the matched-contacts list, which
		// is started with type 1.
		Intent list = AppHost.nextStarted(settings);
		assertEquals(SocialAddFriendPartnerActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(1, list.getIntExtra("type", 0));
		SocialAddFriendPartnerActivity partner = Robolectric.buildActivity(SocialAddFriendPartnerActivity.class, list).setup().get();
		AppHost.run(1500);
		// No contacts were added in this test, so no registered user can match and the list is
		// empty; its empty text is the invite entry.
		assertTrue(partner.users.isEmpty());
		partner.findViewById(cn.beldavel.ihclock.R.id.empty_text).performClick();
		Intent sms = AppHost.nextStarted(partner);
		// The smsto: URI carries no number, so the invite goes out with only the share text as its
		// body.
		assertEquals(Uri.parse("smsto:"), sms.getData());
		assertEquals(partner.getString(cn.beldavel.ihclock.R.string.add_friend_contacts_share_text), sms.getStringExtra("sms_body"));
		// The binding is also checked on the server, through the user-info call for this user's
		// id.
		assertEquals("13700000007", AppHost.api(me, "MOUS_GUI", "userId", me.getId().toString()).getJSONObject("data").getString("phoneNum"));
	}

	@Test
	public void uploadedPhoneBookMatchesUsersAndCountShows() throws Exception {
		MoUser bob = AppHost.login();
		// The first user binds the bare number; the phone-book entry below holds it with a +86
		// prefix and a space, and the single match expected later shows that form still matches.
		AppHost.api(bob, "MOUI_UMP", "mobile", "13900000001");
		ContactsProviderStub.addContact("Bob", "+86 13900000001", null);
		ContactsProviderStub.addContact("Ann", "13900000002", null);
		MoUser me = AppHost.login();
		AppHost.api(me, "MOUI_UMP", "mobile", "13700000008");
		// Set locally as well as on the server, so the add-friends screen treats the phone as
		// known and skips the bind question.
		UserApi.currentUser.phoneNum = "13700000008";
		// The add-friends screen's contacts row: the phone is known, so the phone book goes up and the matches open.
		SocialAddFriendActivity addFriends = Robolectric.buildActivity(SocialAddFriendActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SocialAddFriendActivity.class)).setup().get();
		addFriends.findViewById(cn.beldavel.ihclock.R.id.contact_sync_row).performClick();
		AppHost.run(2000);
		Intent list = AppHost.nextStarted(addFriends);
		SocialAddFriendPartnerActivity partner = Robolectric.buildActivity(SocialAddFriendPartnerActivity.class, list).setup().get();
		AppHost.run(1500);
		// Two contacts were uploaded but only the first has an account, so exactly one user, the
		// first one logged in, is matched.
		assertEquals(1, partner.users.size());
		assertEquals(bob.getId(), partner.users.get(0).getId());
		// Back in settings the contacts row now finds the uploaded book and shows the count.
		SettingClockActivity settings = SettingProfileTest.openSettings();
		settings.findViewById(R.id.rlPhoneNum).performClick();
		AppHost.run(2000);
		// The match count is stored under CONTACT_IN_IHOLD_AMOUNT and shown as text in the
		// settings row.
		assertEquals(1, SettingStore.getInt(SettingKey.CONTACT_IN_IHOLD_AMOUNT));
		assertEquals("1", settings.contactsCountText.getText().toString());
	}

	@Test
	public void bindDialogRefusesNoNumber() throws Exception {
		AppHost.login();
		SettingClockActivity settings = SettingProfileTest.openSettings();
		settings.findViewById(R.id.rlPhoneNum).performClick();
		AppHost.run(1500);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(100);
		// Five digits is not a mobile number, so a toast is shown and the current user's phone
		// stays null.
		SettingProfileTest.typeInDialog(settings, 0, "12345");
		AppHost.run(1500);
		assertTrue(ShadowToast.showedToast("not a mobile number"));
		assertEquals(null, UserApi.currentUser.phoneNum);
	}
}
