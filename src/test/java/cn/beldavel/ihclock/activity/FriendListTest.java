/*
 * Checks the friends tab as MainActivity's tab host opens it: the friend and contact lists, the
 * contact-group page, the contacts-on-app flow with phone binding, and the user search on the
 * server. openTab builds MainActivity only to read the intent behind the
 * menu_tabs_social_friend_list tab, then builds the tab activity from that intent. The data comes
 * from users made by AppHost.login and befriend and from contacts added to ContactsProviderStub.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoUser;
import stub.phone.ContactsProviderStub;

/** The friends tab shows app friends, phone contacts and contact groups, finds contacts on the app, and searches users on the server. */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** The friends tab, started from the intent of MainActivity's tab. */
	static SocialFriendListActivity openTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab's content intent is read from its tab spec instead of being built by hand.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("menu_tabs_social_friend_list")).getContentAsIntent();
		return Robolectric.buildActivity(SocialFriendListActivity.class, tab).setup().get();
	}

	@Test
	public void friendsContactsGroupsAndServerSearch() throws Exception {
		MoUser friend = AppHost.login();
		MoUser me = AppHost.login();
		AppHost.befriend(me, friend);
		ContactsProviderStub.addContact("LiLei", "13900000011", "Classmates");
		SocialFriendListActivity tab = openTab();
		AppHost.run(2000);

		// Child list 0 of the expandable adapter holds app friends, and child list 1 holds phone
		// contacts.
		List<?> friends = tab.friendGroupAdapter.getChildLists().get(0);
		assertEquals(friend.getId(), ((MoUser) friends.get(0)).getId());
		List<?> contacts = tab.friendGroupAdapter.getChildLists().get(1);
		assertEquals("LiLei", ((Contact) contacts.get(0)).displayName);

		// The second page lists the contact groups; a group's members load on its first click.
		tab.scrollLayout.snapToScreen(1);
		AppHost.run(1000);
		assertEquals("Classmates", tab.contactGroups.get(0).title);
		tab.contactsListView.performItemClick(null, 0, 0);
		AppHost.run(300);
		assertEquals("LiLei", ((Contact) tab.contactGroupAdapter.getChildLists().get(0).get(0)).displayName);

		// Contacts on the app: the contacts group's load button; no number bound yet, so bind one, upload, list.
		View header = tab.friendGroupAdapter.getGroupView(1, true, null, tab.friendsListView);
		header.findViewById(R.id.mom).performClick();
		AppHost.run(1000);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(300);
		ShadowActivity.IntentForResult bind = shadowOf(tab).getNextStartedActivityForResult();
		DialogFastBindActivity dialog = Robolectric.buildActivity(DialogFastBindActivity.class, bind.intent).setup().get();
		((EditText) dialog.findViewById(R.id.input)).setText("134" + (10000000 + System.nanoTime() % 90000000));
		dialog.findViewById(R.id.confirmButton).performClick();
		// The dialog's result code and intent are handed back to the tab by hand.
		shadowOf(tab).receiveResult(bind.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		AppHost.run(1500);
		Intent partner = AppHost.nextStarted(tab);
		assertEquals(SocialAddFriendPartnerActivity.class.getName(), partner.getComponent().getClassName());
		assertEquals(1, partner.getIntExtra("type", 0));

		// The search keyword is the friend's sn, and the friend is expected as the first and only
		// result.
		tab.searchEdit.setText(String.valueOf(friend.sn));
		tab.findViewById(R.id.search_button).performClick();
		AppHost.run(1500);
		assertEquals(View.VISIBLE, tab.searchResultLayout.getVisibility());
		assertEquals(friend.getId(), ((MoUser) tab.searchResults.get(0)).getId());
		assertEquals(1, tab.searchResultList.getAdapter().getCount());
	}

	@Test
	public void emptyKeywordIsRefusedWithoutSearch() throws Exception {
		AppHost.login();
		SocialFriendListActivity tab = openTab();
		AppHost.run(1000);
		tab.searchEdit.setText("");
		tab.findViewById(R.id.search_button).performClick();
		AppHost.run(500);
		// An empty keyword only brings up the prompt toast, and the result layout stays gone.
		assertEquals(tab.getString(R.string.social_add_friend_input_key_word), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, tab.searchResultLayout.getVisibility());
	}
}
