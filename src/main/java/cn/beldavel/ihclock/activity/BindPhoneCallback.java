/*
 * After a phone-bind request succeeds, records the number on the current user, saves the user and
 * moves on to the add-friend step; other codes go to the base handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

final class BindPhoneCallback extends JsonResponseHandler<MoUser> {
	final DialogFastBindActivity activity;
	private final String phone;

	BindPhoneCallback(DialogFastBindActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		if (result.code.equals("")) {
			// The number stored is the one captured when the request was made, not a value from
			// the server's reply.
			UserApi.currentUser.phoneNum = this.phone;
			UserApi.currentUser.save();
			DialogFastBindActivity.openAddFriendPartner(this.activity);
		} else {
			super.handleResult(result);
		}
	}
}
