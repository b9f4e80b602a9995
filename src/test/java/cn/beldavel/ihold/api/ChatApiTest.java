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

/** Chats through ChatApi against the stub server: send, the chat list with its unread count, open, page by id bounds, delete; an unknown user. */
@RunWith(RobolectricTestRunner.class)
public class ChatApiTest {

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

	static final class Contents extends JsonResponseHandler<MoChatContent> {
		ApiResult<MoChatContent> result;

		@Override
		public void handleResult(ApiResult<MoChatContent> r) {
			result = r;
		}

		ApiResult<MoChatContent> get() throws Exception {
			return AppHost.await(() -> result);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	static MoChat find(ApiResult<MoChat> chats, Long id) {
		for (MoChat c : chats.list)
			if (c.getId().equals(id))
				return c;
		return null;
	}

	@Test
	public void chatSendListOpenPageAndDelete() throws Exception {
		MoUser other = AppHost.login();
		MoUser me = AppHost.login();
		Chats sent = new Chats();
		ChatApi.sendChatText(other.getId(), null, "hello", null, sent);
		MoChatContent first = sent.get().data.moChatContentList.get(0);
		assertEquals("hello", first.text);
		Chats again = new Chats();
		ChatApi.sendChatText(other.getId(), null, "again", first.getId(), again);
		assertEquals(1, again.get().data.moChatContentList.size());
		MoChatContent second = again.result.data.moChatContentList.get(0);
		assertEquals("again", second.text);
		Chats nobody = new Chats();
		ChatApi.sendChatText(999999L, null, "x", null, nobody);
		assertEquals("user.notfound", nobody.get().code);

		AppHost.signIn(other);
		Chats latest = new Chats();
		ChatApi.fetchLatestChat(latest);
		MoChat chat = find(latest.get(), first.chatId);
		assertEquals(second.getId(), chat.lastChatContent.getId());
		assertEquals(me.getId(), chat.userId);
		assertEquals(2, chat.lastChatSn - chat.targetChatSn);
		Chats open = new Chats();
		ChatApi.fetchChatDetail(me.getId(), open);
		assertEquals(2, open.get().data.moChatContentList.size());
		Contents earlier = new Contents();
		ChatApi.listChatContents(me.getId(), 0, 10, null, second.getId(), earlier);
		assertEquals(1, earlier.get().list.size());
		assertEquals(first.getId(), earlier.result.list.get(0).getId());
		Contents newer = new Contents();
		ChatApi.listChatContents(me.getId(), 0, 50, first.getId(), null, newer);
		assertEquals(1, newer.get().list.size());
		assertEquals(second.getId(), newer.result.list.get(0).getId());

		Chats delete = new Chats();
		ChatApi.deleteChat(chat.getId(), delete);
		assertEquals("", delete.get().code);
		Chats after = new Chats();
		ChatApi.fetchLatestChat(after);
		assertNull(find(after.get(), chat.getId()));
	}
}
