/*
 * Handles a choice in the chat delete dialog: it compares the tapped item's text with the
 * delete-chat string resource and, on a match, asks the adapter to delete the chat.
 */
package cn.beldavel.ihclock.adapter;

import android.content.DialogInterface;

import cn.beldavel.ihclock.R;

final class DeleteOptionListener implements DialogInterface.OnClickListener {
	private final Long chatId;
	private final String[] items;
	final ChatListAdapter adapter;
	DeleteOptionListener(ChatListAdapter adapter, String[] items, Long chatId) {
		this.adapter = adapter;
		this.items = items;
		this.chatId = chatId;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes items, the same array the dialog was built from.
		if(items[which].equals(adapter.context.getResources().getString(R.string.del_social_chat))){
			adapter.deleteChat(chatId);
		}
		
	}
}
