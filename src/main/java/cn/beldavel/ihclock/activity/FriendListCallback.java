/*
 * Handles the friend-list sync response for SocialFriendListActivity. Returned friends are added
 * to the activity's friends list before showFriends renders them.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.ihold.entity.MoUser;

final class FriendListCallback extends JsonResponseHandler<MoUser> {
    final SocialFriendListActivity activity;

    FriendListCallback(SocialFriendListActivity socialfriendlistactivity) {
        super();
        activity = socialfriendlistactivity;
    }

    @Override
    public final void handleResult(ApiResult<MoUser> apiresult) {
        // An empty code means success. The sync time is stamped and showFriends runs even when no
        // friends come back.
        if (apiresult.code.equals("")) {
            activity.lastSyncTime = System.currentTimeMillis();
            if (apiresult.list != null && apiresult.list.size() > 0) {
                // Friends are appended, not replaced, so entries already in the list stay.
                activity.friends.addAll(apiresult.list);
            }
            activity.showFriends();
            return;
        } else {
            // On failure, progress and the refreshing flag are cleared. Group 0's member count is
            // set to 0 and the adapter redrawn before the error goes to the base handler.
            activity.dismissProgress();
            activity.refreshing = false;
            ((GroupInfo) activity.friendGroupAdapter.getGroups().get(0)).memberCount = 0;
            activity.friendGroupAdapter.notifyDataSetChanged();
            super.handleResult(apiresult);
            return;
        }
    }
}
