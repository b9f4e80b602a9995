/*
 * Handles the chat-list response for SocialMessageListActivity. A successful, non-empty result
 * replaces the activity's chats, stamps lastLoadTime, resizes chatList and refreshes chatAdapter.
 * Any other result leads to a toast or to the base handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoChat;

final class ChatMessageCallback extends JsonResponseHandler<MoChat> {
    final SocialMessageListActivity activity;

    ChatMessageCallback(SocialMessageListActivity socialmessagelistactivity) {
        super();
        activity = socialmessagelistactivity;
    }

    @Override
    public final void handleResult(ApiResult<MoChat> apiresult) {
        activity.dismissProgress();
        // Success needs an empty code and at least one chat. A success with an empty list falls
        // through to the message checks below.
        if (apiresult.code.equals("") && apiresult.list != null
                && apiresult.list.size() != 0) {
            activity.lastLoadTime = System.currentTimeMillis();
            activity.chats.clear();
            activity.chats.addAll(apiresult.list);
            activity.setListHeight(activity.chatList, activity.chats);
            activity.chatAdapter.notifyDataSetChanged();
        } else if (apiresult.message.equals("")) {
            UiUtil.showToastRes(R.string.k_loaderror);
        } else {
            super.handleResult(apiresult);
        }
    }
}
