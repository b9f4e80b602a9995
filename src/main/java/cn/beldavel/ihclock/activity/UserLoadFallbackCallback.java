package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoUser;

/**
 * On success this takes the same showUploadContactsDialog step ContactSyncCallback uses when the user has no
 * phone number.
 */
final class UserLoadFallbackCallback extends JsonResponseHandler<MoUser> {
	final SocialAddFriendActivity activity;

	UserLoadFallbackCallback(SocialAddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		activity.dismissProgress();
		if (result.code.equals(""))
			activity.showUploadContactsDialog();
		else
			super.handleResult(result);
	}
}
