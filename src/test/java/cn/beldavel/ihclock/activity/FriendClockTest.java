/*
 * Exercises ClockListFriendActivity for an app friend and for a phone contact, and the two
 * shortcut screens that lead to the clock editor. In the friend case a card clock addressed to the
 * friend is saved and IHClockService runs one start command before the list is opened with type 2
 * and the friend's id. In the contact case the list is opened with type 1 and an id from
 * ContactsProviderStub. Each screen is built from a hand-made intent, and the next started
 * activity is read to follow its buttons to the chat, the SMS invite or the clock editor.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.service.IHClockService;
import cn.beldavel.ihold.entity.MoUser;
import stub.phone.ContactsProviderStub;

/** The clocks shared with one friend or contact, and the friend/group clock shortcut screens. */
@RunWith(RobolectricTestRunner.class)
public class FriendClockTest {

	/**
	 * Set again before each test, after AppHost.setUp.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void friendScreenListsTheCardClockAndOpensChat() throws Exception {
		MoUser b = AppHost.login();
		MoUser a = AppHost.login();
		AppHost.befriend(a, b);
		MaClock clock = new MaClock();
		clock.name = "给B的贺卡";
		clock.schemeType = ReminderKind.DAILY_CARD.getTypeCode();
		clock.status = 2;
		// Two days, three hours and thirty minutes ahead; the extra half hour keeps the hour count
		// at 3 while the test runs, so the countdown reads 02 and 03.
		clock.triggerTime = System.currentTimeMillis() + 2 * 86400000L + 3 * 3600000L + 1800000L;
		clock.alarmTime = clock.triggerTime;
		// The single recipient has type 2 and the friend's id; the content text is what the screen
		// shows below as the friend's last status.
		clock.cardInfo = "{\"users\":[{\"type\":2,\"id\":" + b.getId() + ",\"to\":\"小B\"}],\"content\":\"早安\",\"cardId\":1,"
				+ "\"from\":\"小A\",\"blessCode\":\"BTD\"}";
		clock.save();
		// the service rebuilds who each clock goes to (start type 2, as after saving a clock)
		ClockHelper.startClockService(app, (byte) 2, false);
		// The start request is taken as the next started service, and a service built from it runs
		// its start command once.
		Robolectric.buildService(IHClockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// as OtherProfileActivity opens it for a friend
		Intent open = new Intent(app, ClockListFriendActivity.class).putExtra("type", (byte) 2).putExtra("id", b.getId());
		ClockListFriendActivity screen = Robolectric.buildActivity(ClockListFriendActivity.class, open).setup().get();
		AppHost.run(1500);
		assertEquals(b.nickName, ((TextView) screen.findViewById(R.id.friend_card_nickname)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.clock_list_clock);
		// The adapter count includes footer views, so they are subtracted to leave only clock
		// rows.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("距给B的贺卡", ((TextView) screen.findViewById(R.id.clock_list_card_num)).getText().toString());
		assertEquals("早安", ((TextView) screen.findViewById(R.id.friend_last_status_text)).getText().toString());
		// the countdown to it: 2 days 3 hours
		assertEquals("02", ((TextView) screen.findViewById(R.id.clock_list_card_title)).getText().toString());
		assertEquals("03", ((TextView) screen.findViewById(R.id.clock_list_card_time)).getText().toString());
		screen.findViewById(R.id.friend_chat_button).performClick();
		Intent chat = AppHost.nextStarted(screen);
		assertEquals(SocialChatDetailActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened with the friend's id as the target user.
		assertEquals(b.getId(), Long.valueOf(chat.getLongExtra("targetUserId", 0)));
	}

	@Test
	public void contactScreenInvitesBySms() throws Exception {
		// A phone contact rather than an app user; its provider id is what the screen is opened
		// with under type 1.
		long id = ContactsProviderStub.addContact("王五", "13900001111", null);
		Intent open = new Intent(app, ClockListFriendActivity.class).putExtra("type", (byte) 1).putExtra("id", id);
		ClockListFriendActivity screen = Robolectric.buildActivity(ClockListFriendActivity.class, open).setup().get();
		assertEquals("王五", ((TextView) screen.findViewById(R.id.friend_card_nickname)).getText().toString());
		screen.findViewById(R.id.friend_chat_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(100);
		Intent sms = AppHost.nextStarted(screen);
		// The invite is addressed to the contact's number, and its body names the festival that
		// Festival.nextFestival returns.
		assertEquals("smsto://13900001111", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(Festival.nextFestival().getDisplayName()));
	}

	@Test
	public void shortcutScreensOpenTheClockEditor() throws Exception {
		// Only a name and a user id are passed; the title is built from the name.
		Intent open = new Intent(app, SocialFriendClockActivity.class).putExtra("name", "小B").putExtra("userId", 7L);
		SocialFriendClockActivity friend = Robolectric.buildActivity(SocialFriendClockActivity.class, open).setup().get();
		assertEquals("对小B", ((TextView) friend.findViewById(R.id.top_title)).getText().toString());
		friend.findViewById(R.id.clock_button_first).performClick();
		Intent next = AppHost.nextStarted(friend);
		assertEquals(ClockAddGeneralActivity.class.getName(), next.getComponent().getClassName());
		// The first button starts the editor for a get-up clock.
		assertEquals(ReminderKind.GET_UP.getTypeCode(), next.getByteExtra("schemeType", (byte) 0));
		// The group screen takes a contact group id under contactId instead of a user id.
		open = new Intent(app, SocialGroupClockActivity.class).putExtra("name", "家人").putExtra("contactId", 3L);
		SocialGroupClockActivity group = Robolectric.buildActivity(SocialGroupClockActivity.class, open).setup().get();
		assertEquals("对家人", ((TextView) group.findViewById(R.id.top_title)).getText().toString());
		group.findViewById(R.id.clock_button_sixth).performClick();
		assertEquals(ClockAddGeneralActivity.class.getName(), AppHost.nextStarted(group).getComponent().getClassName());
	}
}
