/*
 * Exercises two contact pickers reached from the popup that opens from the friends tab's group
 * header. The first test sets up a friend with a phone number and an exchange through the stub
 * server's MOCT_ROPNWC and MOCT_AOPNWC calls, plus one phone contact. It checks that the SMS-clock
 * picker refuses an empty pick and returns id and number extras for one friend and one contact. It
 * also checks that the main screen turns that result into the general clock-add screen, even when
 * a number entry is empty. The second test searches local contacts by name, picks the match, and
 * checks that an smsto: intent starts and the picker finishes.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoUser;
import stub.phone.ContactsProviderStub;

/**
 * The pickers and their result extras, opened from the friends tab's group send menu (the main
 * screen's item popup): SocialSelectContactActivity for an SMS clock, SocialSelectLocalContactActivity
 * for a plain SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPickerTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** Friends tab, phone contacts group, "send" label, the SMS item: the main screen's item popup. */
	static PopupWindow smsMenu(SocialFriendListActivity tab) {
		// Group 1 of the friends adapter is the phone contacts group; its header view is built on
		// demand, and clicking its send label opens an AlertDialog whose item 1 shows the popup.
		View header = tab.friendGroupAdapter.getGroupView(1, true, null, tab.friendsListView);
		header.findViewById(R.id.send_clock_textview).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The popup is read through the application shadow as the latest PopupWindow shown
		// anywhere.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void contactPickerReturnsFriendAndContactExtras() throws Exception {
		MoUser friend = AppHost.login();
		// For a non-negative nanoTime the suffix lies in 10000000..99999999; for example,
		// remainder 5 gives 13310000005. Repeated runs against the shared stub server then rarely
		// reuse a number.
		String number = "133" + (10000000 + System.nanoTime() % 90000000);
		// This is the number that the picker's userNumbers extra is later expected to carry for
		// this friend.
		AppHost.api(friend, "MOUI_UMP", "mobile", number);
		// Logging in again makes me the current user, and friend stays a server-side account only.
		MoUser me = AppHost.login();
		AppHost.befriend(me, friend);
		JSONObject asked = AppHost.api(me, "MOCT_ROPNWC", "targetUserId", String.valueOf(friend.getId()));
		AppHost.api(friend, "MOCT_AOPNWC", "chatContentId", String.valueOf(asked.getJSONObject("data").getLong("id")));
		ContactsProviderStub.addContact("ZhaoLiu", "13911112222", null);
		SocialFriendListActivity tab = FriendListTest.openTab();
		AppHost.run(1500);
		// The popup starts activities on the main screen held in IHClockActivity.mainActivity, so
		// started intents and results are read from it.
		MainActivity main = IHClockActivity.mainActivity;

		// The daily SMS item opens the contact picker for result 12 of the main screen.
		smsMenu(tab).getContentView().findViewById(R.id.btnAddSmsDaily).performClick();
		// Started for a result, so the shadow records request code 12, which the main screen later
		// gets back.
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(12, pick.requestCode);
		SocialSelectContactActivity picker = Robolectric.buildActivity(SocialSelectContactActivity.class, pick.intent)
				.setup().get();
		AppHost.run(1500);

		// Nothing picked: refused.
		picker.findViewById(R.id.header_ok).performClick();
		assertEquals(picker.getString(R.string.social_select_friend), ShadowToast.getTextOfLatestToast());
		// A refused pick sets no result intent.
		assertTrue(shadowOf(picker).getResultIntent() == null);

		// Friends are group 0 and phone contacts are group 1 of the picker's adapter; clicking a
		// child view selects it.
		int f = picker.adapter.getChildren().get(0).indexOf(findUser(picker, friend));
		picker.adapter.getChildView(0, f, false, null, picker.contactListView).performClick();
		int c = 0;
		// The scan for the contact by display name has no bound, so the contact must be in the
		// list.
		while (!((Contact) picker.adapter.getChildren().get(1).get(c)).displayName.equals("ZhaoLiu"))
			c++;
		picker.adapter.getChildView(1, c, false, null, picker.contactListView).performClick();
		picker.findViewById(R.id.header_ok).performClick();
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(String.valueOf(friend.getId()), result.getStringExtra("userIds"));
		assertEquals(number, result.getStringExtra("userNumbers"));
		assertEquals("ZhaoLiu", result.getStringExtra("contactNames"));
		assertEquals("13911112222", result.getStringExtra("contactNumbers"));
		assertTrue(result.getBooleanExtra("addClock", false));

		// The main screen goes on to a new SMS clock for the picked contacts.
		shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), result);
		assertEquals(ClockAddGeneralActivity.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());
		// the last contact picked has no number, so its entry is empty
		result.putExtra("contactIds", "1,2").putExtra("contactNames", "ZhaoLiu,QianQi").putExtra("contactNumbers", "13911112222,");
		shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), result);
		assertEquals(ClockAddGeneralActivity.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());
	}

	/**
	 * Returns the adapter's own MoUser instance matched by id, so indexOf on the children list
	 * finds it; when absent it returns null, and indexOf then gives -1.
	 */
	static MoUser findUser(SocialSelectContactActivity picker, MoUser user) {
		for (Object o : picker.adapter.getChildren().get(0))
			if (((MoUser) o).getId().equals(user.getId()))
				return (MoUser) o;
		return null;
	}

	@Test
	public void localContactPickerSearchesAndSendsSms() throws Exception {
		AppHost.login();
		ContactsProviderStub.addContact("QianQi", "13922223333", null);
		ContactsProviderStub.addContact("SunBa", "13933334444", null);
		SocialFriendListActivity tab = FriendListTest.openTab();
		AppHost.run(1500);

		// On this popup, btnAddClockInvite leads to the local contact picker.
		smsMenu(tab).getContentView().findViewById(R.id.btnAddClockInvite).performClick();
		Intent intent = AppHost.nextStarted(IHClockActivity.mainActivity);
		assertEquals(SocialSelectLocalContactActivity.class.getName(), intent.getComponent().getClassName());
		SocialSelectLocalContactActivity picker = Robolectric.buildActivity(SocialSelectLocalContactActivity.class, intent)
				.setup().get();
		AppHost.run(500);

		// Search by name, then pick from the results.
		((android.widget.EditText) picker.findViewById(R.id.editFriendName)).setText("SunBa");
		picker.findViewById(R.id.btnSearchFriend).performClick();
		AppHost.run(300);
		android.widget.ListView results = (android.widget.ListView) picker.findViewById(R.id.SelectFriendsSearchResultListView);
		assertEquals(View.VISIBLE, results.getVisibility());
		// The search list has two rows, and the matching contact sits at position 1.
		assertEquals(1 + 1, results.getAdapter().getCount());
		results.getAdapter().getView(1, null, results).performClick();
		picker.findViewById(R.id.btnConfirm).performClick();
		Intent sms = AppHost.nextStarted(picker);
		// The smsto URI carries the picked contact's number.
		assertEquals("smsto:13933334444", sms.getDataString());
		assertTrue(picker.isFinishing());
	}
}
