/*
 * Picks the next step in SocialFriendListActivity after the contact lookup. A successful result
 * with data opens the add-partner screen. One without data syncs contacts if the current user has
 * a non-empty phone number, and otherwise shows the confirm dialog. Error codes go to the base
 * handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUserContact;

final class FriendContactCallback extends JsonResponseHandler<MoUserContact> {
    final SocialFriendListActivity activity;

    FriendContactCallback(SocialFriendListActivity socialfriendlistactivity) {
        super();
        activity = socialfriendlistactivity;
    }

    @Override
    public final void handleResult(ApiResult<MoUserContact> apiresult) {
        if (apiresult.code.equals("")) {
            if (apiresult.data != null) {
                activity.openAddPartner();
            } else if (UserApi.currentUser.phoneNum != null &&
                    !UserApi.currentUser.phoneNum.equals("")) {
                activity.syncContacts();
            } else {
                activity.showConfirmDialog();
            }
        } else {
            super.handleResult(apiresult);
        }
    }
}
