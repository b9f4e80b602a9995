/*
 * After the server accepts a phone number, stores it on the current user, saves the user and
 * continues with syncContacts. Other codes go to the base handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

final class FriendPhoneSaveCallback extends JsonResponseHandler<MoUser> {
	/**
	 * The number sent with the request, kept so the success reply can apply it.
	 */
	private final String phone;
	final SocialFriendListActivity activity;

	FriendPhoneSaveCallback(SocialFriendListActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		if (result.code.equals("")) {
			UserApi.currentUser.phoneNum = this.phone;
			UserApi.currentUser.save();
			activity.syncContacts();
		} else
			super.handleResult(result);
	}
}
