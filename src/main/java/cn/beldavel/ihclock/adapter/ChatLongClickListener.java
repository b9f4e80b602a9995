/*
 * Opens the adapter's delete dialog for the long-pressed chat, passing its id; returning false
 * leaves the long press unconsumed.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

import cn.beldavel.ihold.entity.MoChat;

final class ChatLongClickListener implements View.OnLongClickListener {
	private final MoChat chat;
	final ChatListAdapter adapter;
	ChatLongClickListener(ChatListAdapter adapter, MoChat chat) {
		this.adapter = adapter;
		this.chat = chat;
	}
	@Override
	public final boolean onLongClick(View v) {
		adapter.showDeleteDialog(chat.getId());
		return false;
	}
}
