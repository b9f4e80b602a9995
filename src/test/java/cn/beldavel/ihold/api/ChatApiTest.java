/*
 * Calls ChatApi as two users: one sends a text, the other lists the latest chats, deletes the chat
 * and lists again. Chats stores the first reply that reaches it and get() waits for it, so each
 * request uses a handler of its own.
 */
package cn.beldavel.ihold.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihold.entity.MoChat;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoUser;

/** Delete chat (MOCT_DLCH) through ChatApi: the deleted chat leaves the latest chats (MOCT_LUC); send, open and paging are in ChatTest. */
@RunWith(RobolectricTestRunner.class)
public class ChatApiTest {

	/**
	 * Never reset: get() returns as soon as result is non-null, so a reused handler would return
	 * the old reply.
	 */
	static final class Chats extends JsonResponseHandler<MoChat> {
		ApiResult<MoChat> result;

		@Override
		public void handleResult(ApiResult<MoChat> r) {
			result = r;
		}

		ApiResult<MoChat> get() throws Exception {
			return AppHost.await(() -> result);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/**
	 * Linear search by id; the last assertion relies on null for a chat that is not in the list.
	 */
	static MoChat find(ApiResult<MoChat> chats, Long id) {
		for (MoChat c : chats.list)
			if (c.getId().equals(id))
				return c;
		return null;
	}

	@Test
	public void deletedChatLeavesTheLatestChats() throws Exception {
		MoUser other = AppHost.login();
		AppHost.login();
		Chats sent = new Chats();
		ChatApi.sendChatText(other.getId(), null, "hello", null, sent);
		MoChatContent first = sent.get().data.moChatContentList.get(0);

		// Switching to the recipient lists the chats from its side.
		AppHost.signIn(other);
		Chats latest = new Chats();
		ChatApi.fetchLatestChat(latest);
		MoChat chat = find(latest.get(), first.chatId);
		assertEquals(first.getId(), chat.lastChatContent.getId());
		Chats delete = new Chats();
		ChatApi.deleteChat(chat.getId(), delete);
		// An empty code is the success reply, as against "notfound" in the passport test.
		assertEquals("", delete.get().code);
		Chats after = new Chats();
		ChatApi.fetchLatestChat(after);
		assertNull(find(after.get(), chat.getId()));
	}
}
