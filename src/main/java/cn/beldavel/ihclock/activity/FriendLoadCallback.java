/*
 * Handles the friend-user reply after dismissing progress: the empty-code path stores result.data
 * as friendUser and calls showFriendInfo, and any other code goes to the parent error handling.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoUser;

final class FriendLoadCallback extends JsonResponseHandler<MoUser> {
	final ClockListFriendActivity friendListActivity;

	FriendLoadCallback(ClockListFriendActivity friendListActivity) {
		this.friendListActivity = friendListActivity;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		friendListActivity.dismissProgress();

		if (result.code.equals("")) {
			friendListActivity.friendUser = result.data;
			friendListActivity.showFriendInfo();
		} else {
			super.handleResult(result);
		}
	}
}
