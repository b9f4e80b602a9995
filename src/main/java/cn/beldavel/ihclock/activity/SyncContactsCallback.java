package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoUser;

/**
 * Result of uploading the phone contacts. On success the contacts who use the app are shown.
 */
final class SyncContactsCallback extends JsonResponseHandler<MoUser> {
	final SocialFriendListActivity activity;

	SyncContactsCallback(SocialFriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		activity.dismissProgress();
		if (result.code.equals("")) {
			activity.openAddPartner();
		} else {
			super.handleResult(result);
		}
	}
}
