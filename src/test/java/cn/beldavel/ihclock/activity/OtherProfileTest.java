/*
 * Opens another user's profile by tapping the avatar on a chat screen, then exercises what that
 * profile offers. For a friend who shared their number, the test covers remark editing through the
 * input dialog and a server read-back. It also covers the call, chat and clock-list buttons and
 * the card button. For a stranger with no number, the call and clock buttons instead confirm
 * dialogs. Each dialog leaves a request that the stranger sees as the newest chat entry,
 * identified by its relateType. Results of started dialogs are fed back by hand with
 * receiveResult, and server state is checked with AppHost.api.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoUser;

/** Another user's profile: view, remark name, call, chat, their clocks, send a card. */
@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** The profile opens from the chat screen's avatar. */
	static OtherProfileActivity open(MoUser user) throws Exception {
		// ChatTest.open supplies the chat screen with the given user. Any signing in must already
		// be done by the caller.
		SocialChatDetailActivity chat = ChatTest.open(user);
		chat.findViewById(R.id.avatar_image).performClick();
		Intent intent = AppHost.nextStarted(chat);
		assertEquals(OtherProfileActivity.class.getName(), intent.getComponent().getClassName());
		OtherProfileActivity profile = Robolectric.buildActivity(OtherProfileActivity.class, intent).setup().get();
		// The profile is returned only after AppHost.run(1000), so its loaded fields can be
		// asserted right away.
		AppHost.run(1000);
		return profile;
	}

	@Test
	public void friendProfileRemarkCallChatClocksAndCard() throws Exception {
		MoUser friend = AppHost.login();
		// For a non-negative nanoTime the added part lies between 10000000 and 99999999, giving an
		// 11-digit number from 13810000000 to 13899999999. It differs between runs.
		String number = "138" + (10000000 + System.nanoTime() % 90000000);
		AppHost.api(friend, "MOUI_UMP", "nickName", "Meimei", "gender", "F", "mobile", number);
		MoUser me = AppHost.login();
		AppHost.befriend(me, friend);
		// The number request from me (MOCT_ROPNWC) is accepted by the friend (MOCT_AOPNWC) using
		// the id of the chat content it created. The call check below expects the friend's number
		// after this exchange.
		JSONObject asked = AppHost.api(me, "MOCT_ROPNWC", "targetUserId", String.valueOf(friend.getId()));
		AppHost.api(friend, "MOCT_AOPNWC", "chatContentId", String.valueOf(asked.getJSONObject("data").getLong("id")));
		// AppHost.login last logged in me, but me is signed into the app explicitly here before
		// any screen opens.
		AppHost.signIn(me);
		OtherProfileActivity profile = open(friend);

		assertEquals("Meimei", ((TextView) profile.findViewById(R.id.nick_name)).getText().toString());
		assertEquals(profile.getString(R.string.iconGenderFemale), ((TextView) profile.findViewById(R.id.tv_female)).getText().toString());
		String sn = String.valueOf(friend.sn);
		// The serial number is shown in groups of three digits, e.g. sn 123456789 as "123 456
		// 789"; the last group takes every digit from index 6 on.
		assertEquals(sn.substring(0, 3) + " " + sn.substring(3, 6) + " " + sn.substring(6),
				((TextView) profile.findViewById(R.id.sn)).getText().toString());

		// Remark name (MOUI_UDOI) through the input dialog.
		profile.noteView.performClick();
		// The remark dialog is started for a result. Its intent is taken from the for-result queue
		// to build the dialog.
		ShadowActivity.IntentForResult ask = shadowOf(profile).getNextStartedActivityForResult();
		// The same start is also drained from the plain started-activity queue, so the call check
		// below reads the call intent rather than the dialog's.
		AppHost.nextStarted(profile);
		DialogFastBindActivity dialog = Robolectric.buildActivity(DialogFastBindActivity.class, ask.intent).setup().get();
		((EditText) dialog.findViewById(R.id.input)).setText("Bestie");
		dialog.findViewById(R.id.confirmButton).performClick();
		// The dialog's result code and intent are passed back to the profile by hand, as the
		// framework would on return.
		shadowOf(profile).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		AppHost.run(1000);
		assertEquals("Bestie", profile.noteView.getText().toString());
		// The remark is stored per viewer: reading the friend's info as me (MOUS_GUI) must show it
		// as friendNote.
		JSONObject seen = AppHost.api(me, "MOUS_GUI", "userId", String.valueOf(friend.getId())).getJSONObject("data");
		assertEquals("Bestie", seen.getString("friendNote"));

		profile.findViewById(R.id.call_button).performClick();
		assertEquals("tel:" + number, AppHost.nextStarted(profile).getData().toString());
		profile.findViewById(R.id.chat_button).performClick();
		Intent chat = AppHost.nextStarted(profile);
		assertEquals(SocialChatDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(friend.getId().longValue(), chat.getLongExtra("targetUserId", 0));

		// Their clocks: the friend's clock screen loads the user (MOUS_GUI).
		profile.findViewById(R.id.my_clock_button).performClick();
		Intent clocks = AppHost.nextStarted(profile);
		assertEquals(ClockListFriendActivity.class.getName(), clocks.getComponent().getClassName());
		ClockListFriendActivity their = Robolectric.buildActivity(ClockListFriendActivity.class, clocks).setup().get();
		AppHost.run(1000);
		// After AppHost.run, the friend list screen holds the friend's user, whose id is passed in
		// the intent.
		assertEquals(friend.getId(), their.friendUser.getId());

		profile.findViewById(R.id.holiday_card_button).performClick();
		assertEquals(ClockAddGeneralActivity.class.getName(), AppHost.nextStarted(profile).getComponent().getClassName());
	}

	@Test
	public void strangerWithoutNumberIsAskedForItAndForFriendship() throws Exception {
		MoUser stranger = AppHost.login();
		MoUser me = AppHost.login();
		OtherProfileActivity profile = open(stranger);

		// No number: calling asks the user for it (MOCT_ROPNWC).
		profile.findViewById(R.id.second_call_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(1000);
		JSONArray mine = AppHost.api(stranger, "MOCT_LSHT", "targetUserId", String.valueOf(me.getId()), "limit", "1")
				.getJSONArray("list");
		// After the call dialog is confirmed, the newest entry the stranger lists from me has
		// relateType 4.
		assertEquals(4, mine.getJSONObject(0).getInt("relateType"));

		// Not a friend: their clocks offer a friend request instead (MOFL_RAFWC).
		profile.findViewById(R.id.my_clock_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(1000);
		mine = AppHost.api(stranger, "MOCT_LSHT", "targetUserId", String.valueOf(me.getId()), "limit", "1")
				.getJSONArray("list");
		// The clock button on a non-friend confirms a friend request instead, and the newest entry
		// then has relateType 2. The cards row stays hidden for a non-friend.
		assertEquals(2, mine.getJSONObject(0).getInt("relateType"));
		assertTrue(profile.findViewById(R.id.rl_cards).getVisibility() != android.view.View.VISIBLE);
	}
}
