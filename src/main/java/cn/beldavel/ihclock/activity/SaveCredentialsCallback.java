/*
 * After a successful login, stores the account and password as the default local passport, makes
 * the returned user the current one and switches to MainActivity; other codes go to the base
 * handler.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.api.PassportApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.entity.MoUserPassport;

final class SaveCredentialsCallback extends JsonResponseHandler<MoUser> {
	final LoginActivity activity;
	private final String account;
	private final String password;

	SaveCredentialsCallback(LoginActivity activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		this.activity.dismissProgress();
		if (result.code.equals("")) {
			// Looks up the stored passport by user name, using the account that was captured when
			// the request was made.
			MoUserPassport passport = (MoUserPassport) MoUserPassport.querySingle(MoUserPassport.class,
					"userName=?", new String[] { this.account });
			// Make this account the default stored passport
			if ((passport == null) || (passport.isRemoved) || (!passport.isDefault)) {
				PassportApi.clearDefaultPassport();
				if (passport == null) {
					passport = new MoUserPassport();
					passport.userName = this.account;
					// A new passport starts with siteId 1, while an existing one keeps its own
					// siteId.
					passport.siteId = 1L;
					passport.isRemoved = false;
				}
				// The password is written only inside this branch, so a passport that is already
				// the default and not removed keeps its stored password.
				passport.password = this.password;
				passport.isRemoved = false;
				passport.isDefault = true;
				passport.save();
			}

			UserApi.setCurrentUser(result.data, true, false);

			Intent intent = new Intent(this.activity, MainActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		} else {
			super.handleResult(result);
		}
	}
}
