package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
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
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoUser;

/** The chat with one user: open, older and newer messages, text, faces, photo, shared cartoon, phone numbers, call. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** Opens the chat with the given user the way the app's user rows do (extra targetUserId). */
	static SocialChatDetailActivity open(MoUser with) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SocialChatDetailActivity.class);
		intent.putExtra("targetUserId", with.getId());
		SocialChatDetailActivity chat = Robolectric.buildActivity(SocialChatDetailActivity.class, intent).setup().get();
		AppHost.run(1500);
		return chat;
	}

	/** A finger tap on a chat row (the rows act through their touch targets). */
	static void tap(View row) {
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static int indexOf(SocialChatDetailActivity chat, int relateType) {
		for (int i = chat.chatContents.size() - 1; i >= 0; i--)
			if (chat.chatContents.get(i).relateType != null && chat.chatContents.get(i).relateType == relateType)
				return i;
		return -1;
	}

	@Test
	public void messagesOlderNewerTextFacesCartoonAndPhoto() throws Exception {
		MoUser friend = AppHost.login();
		MoUser me = AppHost.login();
		for (int i = 0; i < 12; i++)
			AppHost.api(friend, "MOCT_SDCM", "targetUserId", String.valueOf(me.getId()), "text", "m" + i);
		SocialChatDetailActivity chat = open(friend);
		assertEquals(friend.getId(), chat.chatUser.getId());
		assertEquals(10, chat.chatContents.size());
		assertEquals("m11", chat.chatContents.get(9).text);

		// Older messages: the "more" row at the top of the list.
		chat.chatList.getAdapter().getView(0, null, chat.chatList).performClick();
		AppHost.run(1000);
		assertEquals(12, chat.chatContents.size());
		assertEquals("m0", chat.chatContents.get(0).text);

		// Newer messages from the other side.
		AppHost.api(friend, "MOCT_SDCM", "targetUserId", String.valueOf(me.getId()), "text", "later");
		chat.loadMoreContents();
		AppHost.run(1000);
		assertEquals("later", chat.chatContents.get(chat.chatContents.size() - 1).text);

		// A face goes into the input, then the text is sent.
		chat.findViewById(R.id.open_face_panel_button).performClick();
		chat.iconGrid.performItemClick(null, 2, 2);
		assertTrue(chat.inputEdit.getText().length() > 0);
		chat.inputEdit.append(" see you");
		String sent = chat.inputEdit.getText().toString();
		chat.findViewById(R.id.post_button).performClick();
		AppHost.run(1000);
		assertEquals(sent, chat.chatContents.get(chat.chatContents.size() - 1).text);
		assertEquals("", chat.inputEdit.getText().toString());

		// A shared cartoon from the resource panel (MOSR_GCL, then MOCT_SDCM with its id).
		chat.findViewById(R.id.open_collect_btn).performClick();
		AppHost.run(1000);
		assertTrue(chat.resources.size() > 0);
		if (chat.resources.get(0).groupFlag) {
			// A group opens first (its id is kept in the settings), then its pictures are listed.
			chat.resourceAdapter.getView(0, null, chat.resourceGrid).performClick();
			AppHost.run(1000);
		}
		int item = 0;
		while (chat.resources.get(item).groupFlag)
			item++;
		chat.resourceAdapter.getView(item, null, chat.resourceGrid).performClick();
		AppHost.run(1000);
		MoChatContent cartoon = chat.chatContents.get(chat.chatContents.size() - 1);
		assertEquals(2, cartoon.type.intValue());

		// A photo from the gallery.
		File file = new File(chat.getCacheDir(), "pick.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		chat.findViewById(R.id.local_pick_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(chat).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		AppHost.run(1500);
		MoChatContent photo = chat.chatContents.get(chat.chatContents.size() - 1);
		assertEquals(2, photo.type.intValue());
		assertTrue(photo.getId() > cartoon.getId());
	}

	@Test
	public void acceptFriendAskAndSharePhoneNumbersAndCall() throws Exception {
		MoUser other = AppHost.login();
		AppHost.api(other, "MOUI_UMP", "mobile", "136" + (10000000 + System.nanoTime() % 90000000));
		MoUser me = AppHost.login();
		AppHost.api(other, "MOFL_RAFWC", "targetUserId", String.valueOf(me.getId()), "content", "be my friend");
		SocialChatDetailActivity chat = open(other);

		// Decline the friend request from its row first: nothing is sent; then accept it (MOFL_AAFWC).
		tap(chat.chatAdapter.getView(indexOf(chat, 2), null, chat.chatList));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.run(500);
		assertEquals(0, AppHost.api(me, "MOFL_FRIEND_L").getJSONArray("list").length());
		tap(chat.chatAdapter.getView(indexOf(chat, 2), null, chat.chatList));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(1000);
		JSONArray friends = AppHost.api(me, "MOFL_FRIEND_L").getJSONArray("list");
		assertEquals(other.getId().longValue(), friends.getJSONObject(0).getLong("id"));

		// Ask for the other's number (MOCT_ROPNWC); the other opens it (MOCT_AOPNWC); the number arrives.
		assertEquals(View.VISIBLE, chat.bindPhoneButton.getVisibility());
		chat.bindPhoneButton.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(1000);
		MoChatContent ask = chat.chatContents.get(indexOf(chat, 4));
		assertEquals(me.getId(), ask.userId);
		AppHost.api(other, "MOCT_AOPNWC", "chatContentId", String.valueOf(ask.getId()));
		chat.loadMoreContents();
		AppHost.run(1000);
		assertEquals(View.VISIBLE, chat.dialButton.getVisibility());

		// Call.
		chat.dialButton.performClick();
		Intent dial = AppHost.nextStarted(chat);
		assertEquals("tel:" + chat.chatUser.phoneNum, dial.getData().toString());

		// The other asks for my number; I share it from the request's row (a bound number is needed).
		UserApi.currentUser.phoneNum = "135" + (10000000 + System.nanoTime() % 90000000);
		AppHost.api(me, "MOUI_UMP", "mobile", UserApi.currentUser.phoneNum);
		AppHost.api(other, "MOCT_ROPNWC", "targetUserId", String.valueOf(me.getId()));
		chat.loadMoreContents();
		AppHost.run(1000);
		tap(chat.chatAdapter.getView(indexOf(chat, 4), null, chat.chatList));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(1000);
		JSONArray seen = AppHost.api(other, "MOCT_LSHT", "targetUserId", String.valueOf(me.getId()), "limit", "1")
				.getJSONArray("list");
		assertEquals(6, seen.getJSONObject(0).getInt("relateType"));
		assertEquals(UserApi.currentUser.phoneNum, seen.getJSONObject(0).getString("relateInfo"));
	}

	@Test
	public void blankTextIsNotSent() throws Exception {
		MoUser other = AppHost.login();
		AppHost.login();
		SocialChatDetailActivity chat = open(other);
		chat.inputEdit.setText("   ");
		chat.findViewById(R.id.post_button).performClick();
		AppHost.run(500);
		assertEquals(chat.getString(R.string.social_chat_no_input), ShadowToast.getTextOfLatestToast());
		assertEquals(0, chat.chatContents.size());
	}
}
