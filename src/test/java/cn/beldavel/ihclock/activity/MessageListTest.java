/*
 * Drives the messages tab through one long scenario. The tab is built from the intent behind
 * MainActivity's menu_tabs_social_message_list tab. Three users are made, and a friend and a
 * stranger each send the last one a chat through MOCT_SDCM before the tab opens, so the tab holds
 * two chats. The test follows a chat row, then the single-friend picker with its result handed
 * back by hand, then the card popup and buttons. Last, it deletes the first chat with MOCT_DLCH
 * and expects only the stranger's chat to remain.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoChat;
import cn.beldavel.ihold.entity.MoUser;

/** The messages tab: latest chats, recommended users, chat with one friend, holiday card, card preview; deleting a chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void latestChatsRecommendedUsersAndItsButtons() throws Exception {
		MoUser friend = AppHost.login();
		MoUser stranger = AppHost.login();
		MoUser me = AppHost.login();
		AppHost.befriend(me, friend);
		AppHost.api(stranger, "MOCT_SDCM", "targetUserId", String.valueOf(me.getId()), "text", "hello");
		// The friend writes after the stranger, and the friend's chat is expected first in the
		// list.
		AppHost.api(friend, "MOCT_SDCM", "targetUserId", String.valueOf(me.getId()), "text", "happy new year");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("menu_tabs_social_message_list"))
				.getContentAsIntent();
		SocialMessageListActivity tab = Robolectric.buildActivity(SocialMessageListActivity.class, intent).setup().get();
		AppHost.run(2000);

		MoChat chat = tab.chats.get(0);
		assertEquals("happy new year", chat.lastChatContent.text);
		boolean recommended = false;
		// The stranger is not a friend but is expected among the tab's recommended users.
		for (MoUser u : tab.friends)
			recommended |= u.getId().equals(stranger.getId());
		assertTrue(recommended);

		// A chat row opens the chat with its partner.
		tab.chatAdapter.getView(0, null, tab.chatList).performClick();
		Intent open = AppHost.nextStarted(tab);
		assertEquals(SocialChatDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(friend.getId().longValue(), open.getLongExtra("targetUserId", 0));

		// Chat with one friend: the single-friend picker, then the chat.
		tab.findViewById(R.id.select_friend_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(tab).getNextStartedActivityForResult();
		assertTrue(pick.intent.getBooleanExtra("isSingle", false));
		SocialSelectFriendActivity picker = Robolectric.buildActivity(SocialSelectFriendActivity.class, pick.intent)
				.setup().get();
		AppHost.run(1500);
		// Finds the friend's index in allFriends; that index is then used as the child position in
		// group 0 of the picker.
		int at = 0;
		while (!picker.allFriends.get(at).getId().equals(friend.getId()))
			at++;
		picker.friendAdapter.getChildView(0, at, false, null, picker.friendList).performClick();
		picker.findViewById(R.id.btnConfirm).performClick();
		// The picker returns the ids and names as strings; with one friend chosen they are that
		// friend's id and nickname.
		assertEquals(String.valueOf(friend.getId()), shadowOf(picker).getResultIntent().getStringExtra("userIds"));
		assertEquals(picker.allFriends.get(at).nickName, shadowOf(picker).getResultIntent().getStringExtra("userNames"));
		shadowOf(tab).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Intent chatWith = AppHost.nextStarted(tab);
		assertEquals(SocialChatDetailActivity.class.getName(), chatWith.getComponent().getClassName());
		assertEquals(friend.getId().longValue(), chatWith.getLongExtra("targetUserId", 0));

		// A card button's popup: the daily SMS item starts a new clock.
		tab.findViewById(R.id.send_first_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnAddSmsDaily)
				.performClick();
		assertEquals(ClockAddGeneralActivity.class.getName(), AppHost.nextStarted(tab).getComponent().getClassName());

		tab.findViewById(R.id.holiday_card_layout).performClick();
		assertEquals(ClockAddGeneralActivity.class.getName(), AppHost.nextStarted(tab).getComponent().getClassName());
		tab.findViewById(R.id.greet_text).performClick();
		assertEquals(ClockAlarmRemoteActivity.class.getName(), AppHost.nextStarted(tab).getComponent().getClassName());

		// delete a chat: long press its row, then the dialog's delete item (MOCT_DLCH); the list reloads.
		assertEquals(2, tab.chats.size());
		View row = tab.chatAdapter.getView(0, null, tab.chatList);
		// The row is placed in a throwaway parent so it is attached before the long press.
		new FrameLayout(tab).addView(row);
		row.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppHost.run(1500);
		// The friend's chat was row 0, so after the reload only the stranger's chat is left.
		assertEquals(1, tab.chats.size());
		assertEquals(stranger.getId(), tab.chats.get(0).userId);
	}
}
