/*
 * After the server binds a phone number, stores it on the current user, saves the user and then
 * uploads contacts. Other codes go to the base handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

final class PhoneBindCallback extends JsonResponseHandler<MoUser> {
	/**
	 * The number from the request, kept so the success reply can apply it.
	 */
	private final String phone;
	final SocialAddFriendActivity activity;

	PhoneBindCallback(SocialAddFriendActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		if (result.code.equals("")) {
			UserApi.currentUser.phoneNum = this.phone;
			UserApi.currentUser.save();
			activity.uploadContacts();
		} else
			super.handleResult(result);
	}
}
