/*
 * Handles a page of earlier chat messages for SocialChatDetailActivity. It sets the footer from
 * the page size and merges the page into chatContents in id order. It then selects the last row of
 * that page once the list has updated. Empty pages and errors reset the footer and select row 1,
 * and errors also reach the base handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.domain.DomainIdComparator;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoChatContent;

import java.util.Collections;

final class ChatMoreMessagesCallback extends
		JsonResponseHandler<MoChatContent> {
	final SocialChatDetailActivity activity;

	ChatMoreMessagesCallback(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoChatContent> result) {
		if (result.code.equals("")) {
			if ((result.list != null) && (result.list.size() != 0)) {
				// A page under 10, e.g. 4, hides the footer, and ChatScrollListener stops asking
				// for more. 10 or more keeps the load-end footer.
				if (result.list.size() < 10)
					this.activity.chatList.hideFooter();
				else {
					this.activity.chatList.showLoadEnd();
				}

				this.activity.chatContents.addAll(result.list);
				Collections.sort(this.activity.chatContents, new DomainIdComparator());
				this.activity.chatAdapter.notifyDataSetChanged();
				// Posted so the selection is applied after the adapter change has reached the
				// list.
				this.activity.chatList.post(new ScrollToBottomTask(this, result));
			} else {
				this.activity.chatList.hideFooter();

				this.activity.chatList.setSelection(1);
			}

		} else {
			this.activity.chatList.showLoadEnd();

			this.activity.chatList.setSelection(1);

			super.handleResult(result);
		}
	}
}
