package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoUser;

final class FriendLoadCallback2 extends JsonResponseHandler<MoUser> {
    final SocialFriendListActivity activity;

    FriendLoadCallback2(SocialFriendListActivity socialfriendlistactivity) {
        super();
        activity = socialfriendlistactivity;
    }

    @Override
    public final void handleResult(ApiResult<MoUser> apiresult) {
        // Progress is dismissed on both outcomes. Success runs showConfirmDialog, the same step
        // FriendContactCallback takes when there is no phone number.
        activity.dismissProgress();
        if (apiresult.code.equals("")) {
            activity.showConfirmDialog();
        } else {
            super.handleResult(apiresult);
        }
    }
}
