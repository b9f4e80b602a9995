/*
 * Receives the friend sync that SelectContactGroupExpandListener starts for
 * SocialSelectContactActivity. Returned friends are appended to the activity's friends, then the
 * static showFriends is called with the activity.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.ihold.entity.MoUser;

final class SelectContactCallback extends JsonResponseHandler<MoUser> {
    final SocialSelectContactActivity activity;

    SelectContactCallback(SocialSelectContactActivity socialselectcontactactivity) {
        super();
        activity = socialselectcontactactivity;
    }

    @Override
    public final void handleResult(ApiResult<MoUser> apiresult) {
        // Success runs showFriends even with an empty list. Failure clears syncStarted so
        // expanding group 0 retries, and resets its -1 count to 0.
        if (apiresult.code.equals("")) {
            if (apiresult.list != null && apiresult.list.size() != 0) {
                // Appended to any friends already held, not replacing them.
                activity.friends.addAll(apiresult.list);
            }
            SocialSelectContactActivity.showFriends(activity);
            return;
        } else {
            activity.syncStarted = false;
            ((GroupInfo) activity.adapter.getGroups().get(0)).memberCount = 0;
            activity.adapter.notifyDataSetChanged();
            super.handleResult(apiresult);
            return;
        }
    }
}
