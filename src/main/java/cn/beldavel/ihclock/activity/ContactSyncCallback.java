/*
 * Picks the next contact-sync step for SocialAddFriendActivity from the reply. Returned contact
 * data opens the contact friends screen. Without data, a missing phone number leads to the
 * upload-contacts dialog and a known number uploads contacts at once. Other codes go to the base
 * handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUserContact;

final class ContactSyncCallback extends JsonResponseHandler<MoUserContact> {
	final SocialAddFriendActivity activity;

	ContactSyncCallback(SocialAddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoUserContact> result) {
		activity.dismissProgress();
		if (result.code.equals("")) {
			if (result.data != null) {
				activity.openContactFriends();
			} else if ((UserApi.currentUser.phoneNum == null) || (UserApi.currentUser.phoneNum.equals("")))
				activity.showUploadContactsDialog();
			else
				activity.uploadContacts();
		} else
			super.handleResult(result);
	}
}
