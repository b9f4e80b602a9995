/*
 * Shows friend search results in SocialFriendListActivity. It hides the keyboard and progress and
 * empties searchResults. On success it swaps the scroll layout for the result layout and fills it.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihold.entity.MoUser;

final class FriendSearchCallback extends JsonResponseHandler<MoUser> {
    final SocialFriendListActivity activity;

    FriendSearchCallback(SocialFriendListActivity socialfriendlistactivity) {
        super();
        activity = socialfriendlistactivity;
    }

    @Override
    public final void handleResult(ApiResult<MoUser> apiresult) {
        activity.hideKeyboard(activity.searchEdit);
        activity.dismissProgress();
        // Results are cleared before the code check, so a failed search also leaves an empty list.
        activity.searchResults.clear();
        if (apiresult.code.equals("")) {
            activity.scrollLayout.setVisibility(View.GONE);
            activity.searchResultLayout.setVisibility(View.VISIBLE);
            if (apiresult.list != null && apiresult.list.size() != 0) {
                // The index works out to the current size, which is 0 right after the clear, so
                // results start at position 0.
                activity.searchResults.addAll(activity.searchResults.size() != 0
                        ? activity.searchResults.size() : 0, apiresult.list);
            }
            activity.showSearchResults();
        } else {
            // Errors show the server message as a toast rather than going to the base handler.
            UiUtil.showToast(apiresult.message);
        }
        if (apiresult.rowCount != null
                && apiresult.rowCount.intValue() != 0) {
            apiresult.rowCount.toString();
        }
        // The adapter is notified on every outcome, so a failure redraws the emptied list.
        activity.searchResultAdapter.notifyDataSetChanged();
    }
}
