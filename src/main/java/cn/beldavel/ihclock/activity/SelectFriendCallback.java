package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoUser;

final class SelectFriendCallback extends JsonResponseHandler<MoUser> {
    final SocialSelectFriendActivity activity;

    SelectFriendCallback(SocialSelectFriendActivity socialselectfriendactivity) {
        super();
        activity = socialselectfriendactivity;
    }

    @Override
    public final void handleResult(ApiResult<MoUser> apiresult) {
        // Progress hides on both outcomes. Success appends to allFriends instead of replacing it,
        // then runs showFriends even if nothing came back.
        activity.dismissProgress();
        if (apiresult.code.equals("")) {
            if (apiresult.list != null && apiresult.list.size() != 0) {
                activity.allFriends.addAll(apiresult.list);
            }
            activity.showFriends();
        } else {
            super.handleResult(apiresult);
        }
    }
}
