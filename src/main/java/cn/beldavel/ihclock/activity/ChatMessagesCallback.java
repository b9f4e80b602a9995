/*
 * Handles a batch of newer chat messages for SocialChatDetailActivity. The batch is merged into
 * chatContents in id order, the list is redrawn and moved to its end, and the friend relation is
 * checked again. Messages that carry a phone number for the current user set the partner's number
 * and swap the phone buttons. A reply with any other code changes nothing beyond the loadingNewer
 * flag.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.domain.DomainIdComparator;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.api.ChatApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoChatContent;

import java.util.Collections;

final class ChatMessagesCallback extends JsonResponseHandler<MoChatContent> {
	final SocialChatDetailActivity activity;

	ChatMessagesCallback(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoChatContent> result) {
		// Cleared before the code check, so a failed or empty reply still lets the next load
		// start.
		this.activity.loadingNewer = false;
		if (result.code.equals("")) {
			ChatApi.lastChatSyncTime = System.currentTimeMillis();
			if ((result.list != null) && (result.list.size() != 0)) {
				this.activity.chatContents.addAll(result.list);
				Collections.sort(this.activity.chatContents, new DomainIdComparator());
				this.activity.chatAdapter.notifyDataSetChanged();
				// Selecting the item count moves the list to its last row, so the newest message
				// is in view.
				this.activity.chatList.setSelection(this.activity.chatList.getCount());
				activity.checkFriendRelation();
				for (MoChatContent moChatContent : result.list) {
					// the other user shared a phone number with the current user
					if ((Byte.valueOf((byte) 6).equals(moChatContent.relateType))
							&& (moChatContent.targetUserId.equals(UserApi.currentUser.getId()))) {
						// Once the partner's number is known, the dial button is shown and the
						// bind-phone button is hidden.
						this.activity.chatUser.phoneNum = moChatContent.relateInfo;
						this.activity.dialButton.setVisibility(View.VISIBLE);
						this.activity.bindPhoneButton.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
