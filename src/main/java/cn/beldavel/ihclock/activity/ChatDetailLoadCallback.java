/*
 * Handles the first load of a chat for SocialChatDetailActivity. On the success branch it stamps
 * ChatApi.lastChatSyncTime, stores the chat and clears its reminders. It then picks the partner
 * user and sorts the contents, which also sets the footer. Last, it refreshes the user view and
 * calls loadMoreContents. Any other code is passed to the base handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.domain.DomainIdComparator;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.helper.RemindManager;
import cn.beldavel.ihold.api.ChatApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoChat;

import java.util.Collections;

final class ChatDetailLoadCallback extends JsonResponseHandler<MoChat> {
	final SocialChatDetailActivity activity;

	ChatDetailLoadCallback(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoChat> result) {
		this.activity.dismissProgress();

		if (result.code.equals("")) {
			ChatApi.lastChatSyncTime = System.currentTimeMillis();
			this.activity.chat = result.data;
			// Clears reminders of kind 6 keyed by this chat's id.
			RemindManager.clearRemind((byte) 6,
					(this.activity.chat).getId());

			// the chat partner is whichever side is not the current user
			if ((UserApi.currentUser != null)
					&& (UserApi.currentUser.getId()
							.equals(this.activity.chat.userId))) {
				this.activity.chatUser = (this.activity.chat).targetUser;
			} else {
				this.activity.chatUser = (this.activity.chat).user;
			}

			// Without a partner the activity finishes and returns before any list, view or input
			// setup runs.
			if (this.activity.chatUser == null) {
				Logger.logError("SocialChatDetailActivity.getChatDetail: targetUser is null.");

				this.activity.finish();
				return;
			}

			if ((this.activity.chat).moChatContentList != null) {
				// chatContents becomes the same list object as the chat's moChatContentList, so
				// the sort below reorders both.
				this.activity.chatContents = (this.activity.chat).moChatContentList;
				Collections.sort(this.activity.chatContents,
						new DomainIdComparator());
				// A first page under 10 items, e.g. 7, hides the footer, and ChatScrollListener
				// then never loads earlier contents because it needs the footer shown. 10 or more
				// shows the load-end footer.
				if (this.activity.chatContents.size() < 10)
					this.activity.chatList.hideFooter();
				else {
					this.activity.chatList.showLoadEnd();
				}

				activity.checkFriendRelation();
			} else {
				this.activity.chatList.hideFooter();
			}

			this.activity.refreshUserView();

			// Only a partner with id 1, opened with the isFeedback extra set, gets the prefilled
			// input.
			if ((this.activity.chatUser.getId().equals(1L))
					&& (this.activity.getIntent().getBooleanExtra(
							"isFeedback", false))) {
				this.activity.inputEdit.setText("反馈：");

				// Index 3 is the length of the three-character prefix just set, so the cursor
				// lands right after it.
				this.activity.inputEdit
						.setSelection(3);
				// Posted to the view's queue so the keyboard request runs after this callback has
				// returned.
				this.activity.inputEdit
						.post(new FocusInputTask(this));
			}

			this.activity.loadMoreContents();
		} else {
			super.handleResult(result);
		}
	}
}
