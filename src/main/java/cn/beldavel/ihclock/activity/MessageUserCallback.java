/*
 * Handles the user-list response for SocialMessageListActivity in the same way ChatMessageCallback
 * handles chats. A successful, non-empty result replaces friends, resizes friendListView and
 * refreshes friendAdapter.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoUser;

final class MessageUserCallback extends JsonResponseHandler<MoUser> {
    final SocialMessageListActivity activity;

    MessageUserCallback(SocialMessageListActivity socialmessagelistactivity) {
        super();
        activity = socialmessagelistactivity;
    }

    @Override
    public final void handleResult(ApiResult<MoUser> apiresult) {
        activity.dismissProgress();
        // A success with an empty list is not applied. It drops to the message checks, where an
        // empty message gives the generic load-error toast. Unlike chats, no load time is stamped.
        if (apiresult.code.equals("") && apiresult.list != null
                && apiresult.list.size() != 0) {
            activity.friends.clear();
            activity.friends.addAll(apiresult.list);
            activity.setListHeight(activity.friendListView,
                    activity.friends);
            activity.friendAdapter.notifyDataSetChanged();
        } else if (apiresult.message.equals("")) {
            UiUtil.showToastRes(R.string.k_loaderror);
        } else {
            super.handleResult(apiresult);
        }
    }
}
