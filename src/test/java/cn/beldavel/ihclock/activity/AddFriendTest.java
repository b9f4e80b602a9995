/*
 * Drives the add-friend screen end to end under Robolectric, with accounts created and changed on
 * the test server through AppHost. The open helper reaches the screen the way a user does, through
 * the friends tab's add button. Each test clicks views, lets background work finish with
 * AppHost.run, and then checks the activity's fields or reads server state back through
 * AppHost.api. Separate tests cover keyword search with paging and a friend request, contacts
 * found after a phone bind and upload, site friends after signing in on a partner site, and
 * refusal of an empty keyword.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoUser;
import stub.phone.ContactsProviderStub;

/** Add friends: keyword search with paging, a friend request, contacts on the app, site friends, invite by share. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test. Each test then creates its own accounts with AppHost.login, so
		// no test depends on users made by another.
		AppHost.setUp();
	}

	/** The friends tab's add button opens the add-friend screen. */
	static SocialAddFriendActivity open() {
		// Built on FriendListTest.openTab, so a change to how the friends tab opens affects every
		// test in this class.
		SocialFriendListActivity tab = FriendListTest.openTab();
		tab.findViewById(R.id.btnAddFriend).performClick();
		// The click only records the intent. The screen is built from that intent on the next
		// lines, so it gets the same extras the tab put in.
		Intent next = AppHost.nextStarted(tab);
		assertEquals(SocialAddFriendActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SocialAddFriendActivity.class, next).setup().get();
	}

	@Test
	public void searchPagesAndSendsFriendRequest() throws Exception {
		// The nanoTime suffix makes the keyword unique to this run, so users left on the server by
		// earlier runs don't match. Eleven users are named keyword0 to keyword10, one more than
		// the first page shows.
		String keyword = "pg" + System.nanoTime();
		MoUser last = null;
		for (int i = 0; i < 11; i++) {
			// Keeps the eleventh user, whose nickname ends in 10; the friend request later in this
			// test goes to that user.
			last = AppHost.login();
			AppHost.api(last, "MOUI_UMP", "nickName", keyword + i);
		}
		// A twelfth account, whose nickname doesn't match the keyword, does the searching.
		AppHost.login();
		SocialAddFriendActivity add = open();
		add.searchEdit.setText(keyword);
		add.findViewById(R.id.search_button).performClick();
		AppHost.run(1500);
		// The first page holds 10 of the 11 matches. The count text shows the full total of 11,
		// and the footer stays visible because one match is still unloaded.
		assertEquals(10, add.users.size());
		assertEquals("11", add.resultCountText.getText().toString());
		assertTrue(add.loadMoreBar.isFooterShown());
		add.loadMoreBar.performClick();
		AppHost.run(1500);
		// The second page adds the single remaining user, so index 10 is keyword+"10". The footer
		// hides once all 11 are loaded.
		assertEquals(11, add.users.size());
		assertEquals(keyword + 10, add.users.get(10).nickName);
		assertFalse(add.loadMoreBar.isFooterShown());

		// The row's add button asks for a request text, then sends the friend request (MOFL_RAFWC).
		View row = add.resultList.getAdapter().getView(10, null, add.resultList);
		// Row 10 is the user kept in last, so the request goes to a known account.
		row.findViewById(R.id.card_contact_action_button).performClick();
		// The request text is typed into a DialogFastBindActivity, which the row's button starts
		// from the add screen.
		DialogFastBindActivity dialog = Robolectric.buildActivity(DialogFastBindActivity.class, AppHost.nextStarted(add))
				.setup().get();
		((EditText) dialog.findViewById(R.id.input)).setText("hello from the test");
		dialog.findViewById(R.id.confirmButton).performClick();
		AppHost.run(1500);
		assertTrue(dialog.isFinishing());
		// Checked from the receiver's side: the first entry of last's chat list (MOCT_LUC)
		// carries, as its last content, the request with relateType 2 and the typed text.
		JSONObject request = AppHost.api(last, "MOCT_LUC").getJSONArray("list").getJSONObject(0)
				.getJSONObject("lastChatContent");
		assertEquals(2, request.getInt("relateType"));
		assertEquals("hello from the test", request.getString("text"));
	}

	@Test
	public void contactsOnTheAppAfterBindingAndUploadThenInvite() throws Exception {
		MoUser friend = AppHost.login();
		// Makes an 11-digit number; for example, a remainder of 5 gives 10000005 and so
		// 13910000005.
		String number = "139" + (10000000 + System.nanoTime() % 90000000);
		AppHost.api(friend, "MOUI_UMP", "mobile", number);
		// The stubbed contact carries the friend's number, so the uploaded address book matches
		// that friend on the server.
		ContactsProviderStub.addContact("HanMeimei", number, null);
		AppHost.login();
		SocialAddFriendActivity add = open();
		add.findViewById(R.id.contact_sync_row).performClick();
		AppHost.run(1500);
		// The contact row first asks for consent to upload; clicking the positive button agrees.
		AlertDialog upload = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(300);
		// After consent, the screen starts the phone-binding dialog for a result; the test binds a
		// second generated number there.
		Intent bind = shadowOf(add).getNextStartedActivityForResult().intent;
		DialogFastBindActivity dialog = Robolectric.buildActivity(DialogFastBindActivity.class, bind).setup().get();
		((EditText) dialog.findViewById(R.id.input)).setText("137" + (10000000 + System.nanoTime() % 90000000));
		dialog.findViewById(R.id.confirmButton).performClick();
		// Robolectric only records activities started for a result, so the dialog's result code
		// and intent are handed back to add by hand. The partner list is started only after that
		// result.
		shadowOf(add).receiveResult(bind, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		AppHost.run(2000);
		Intent list = AppHost.nextStarted(add);
		assertEquals(SocialAddFriendPartnerActivity.class.getName(), list.getComponent().getClassName());
		SocialAddFriendPartnerActivity partner = Robolectric.buildActivity(SocialAddFriendPartnerActivity.class, list)
				.setup().get();
		AppHost.run(1500);
		// The friend whose number matched the uploaded contact is the first user listed.
		assertEquals(friend.getId(), partner.users.get(0).getId());

		// Invite by share: the share dialog's last item shares through the chooser.
		add.findViewById(R.id.invite_button).performClick();
		AlertDialog share = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Picks the last item in the share dialog, whatever the number of items before it.
		shadowOf(share).clickOnItem(share.getListView().getCount() - 1);
		AppHost.run(300);
		assertEquals(Intent.ACTION_CHOOSER, AppHost.nextStarted(add).getAction());
	}

	@Test
	public void siteFriendsAfterSigningInOnTheSite() throws Exception {
		// Base of the site pages served by the test server. Both users sign in through its
		// authorize page.
		String sites = "http://127.0.0.1:8089/sites/sina_weibo/";
		String name = "s" + System.nanoTime();
		MoUser bob = AppHost.login();
		// Bob signs in on the site first. The uid and access_token from the callback URI are bound
		// to bob's account as site 2 with MOUP_BPFM, so bob is an app user linked to that site.
		Uri bobSite = Uri.parse(PartnerSiteTest.siteLogin(sites + "authorize", name + "b"));
		AppHost.api(bob, "MOUP_BPFM", "siteId", "2", "siteUserId", bobSite.getQueryParameter("uid"), "partnerToken",
				bobSite.getQueryParameter("access_token"));
		// This second login is the user who binds site 2 through the screen.
		AppHost.login();
		SocialAddFriendActivity add = open();

		// Site 2 is not bound yet: its login page opens (request 4); the user signs in there and follows bob.
		add.findViewById(R.id.site_row_2).performClick();
		AppHost.run(1000);
		ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
		// Request code 4 is the one the site row uses for its login page.
		assertEquals(4, request.requestCode);
		PartnerLoginActivity page = Robolectric.buildActivity(PartnerLoginActivity.class, request.intent).setup().get();
		// Signs in at the url the page was given, under the name suffix a, which keeps this user's
		// site name apart from bob's.
		String callback = PartnerSiteTest.siteLogin(request.intent.getStringExtra("url"), name + "a");
		// The follow happens on the site before the callback is handed over, so bob is already
		// this user's site friend when the list is fetched.
		PartnerSiteTest.sitePost("friendships/create", "access_token=" + Uri.parse(callback).getQueryParameter("access_token")
				+ "&uid=" + bobSite.getQueryParameter("uid"));
		// The callback is given to the page's WebViewClient as a navigation. The page's result
		// code and result intent, read on the next line, are set from it.
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, callback);
		shadowOf(add).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		AppHost.run(2000);

		// Bound (MOUP_BPFM): the site's friends on the app are listed (MOSF_FFIPS).
		Intent list = AppHost.nextStarted(add);
		assertEquals(SocialAddFriendPartnerActivity.class.getName(), list.getComponent().getClassName());
		// The partner list is opened for site 2 through the siteId extra.
		assertEquals(2L, list.getLongExtra("siteId", 0));
		SocialAddFriendPartnerActivity partner = Robolectric.buildActivity(SocialAddFriendPartnerActivity.class, list)
				.setup().get();
		AppHost.run(1500);
		assertEquals(bob.getId(), partner.users.get(0).getId());
	}

	@Test
	public void emptyKeywordIsRefused() throws Exception {
		AppHost.login();
		SocialAddFriendActivity add = open();
		add.findViewById(R.id.search_button).performClick();
		// The empty keyword is caught before any search is made, so users stays empty.
		assertEquals("请先输入关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, add.users.size());
	}
}
