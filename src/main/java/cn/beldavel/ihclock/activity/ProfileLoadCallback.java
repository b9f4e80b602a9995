/*
 * Loads another user's profile into OtherProfileActivity: in the empty-code branch the returned
 * user replaces the activity's user and the views are bound; any other code is reported by the
 * base handler, and the activity then closes.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoUser;

final class ProfileLoadCallback extends JsonResponseHandler<MoUser> {
	final OtherProfileActivity activity;

	ProfileLoadCallback(OtherProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		this.activity.dismissProgress();
		if (result.code.equals("")) {
			this.activity.user = result.data;
			this.activity.bindProfile();
		} else {
			super.handleResult(result);
			this.activity.finish();
		}
	}
}
