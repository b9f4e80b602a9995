/*
 * Opens the chat detail screen when a chat row's avatar is tapped, building the intent from the
 * owning adapter's Context and the row's last message content.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.SocialChatDetailActivity;
import cn.beldavel.ihold.entity.MoChatContent;

final class ChatAvatarClickListener implements View.OnClickListener {
	private final MoChatContent content;
	private final boolean isLeftChat;
	final ChatListAdapter adapter;
	ChatAvatarClickListener(ChatListAdapter adapter, boolean isLeftChat, MoChatContent content) {
		this.adapter = adapter;
		this.isLeftChat = isLeftChat;
		this.content = content;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, SocialChatDetailActivity.class);
		// Sends targetUserId when the current user wrote the message (isLeftChat), otherwise the
		// writer's userId.
		intent.putExtra("targetUserId",
				isLeftChat ? content.targetUserId
						: content.userId);
		adapter.context.startActivity(intent);
	}
}
