/*
 * Inserts a face into the chat input by passing the clicked grid position to
 * SmileyHelper.insertFace. The row id and clicked view are ignored.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.beldavel.ihclock.helper.SmileyHelper;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {
	final SocialChatDetailActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SmileyHelper.insertFace(position, this.activity.inputEdit);
	}

	ChatItemClickListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}
}
