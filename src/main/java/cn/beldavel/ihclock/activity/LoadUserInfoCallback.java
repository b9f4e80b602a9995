/*
 * Fills LoginActivity's inputs from a user lookup. The account field gets the user's sn at 17sp.
 * The password field gets a masked placeholder only when the token is "1", and is cleared
 * otherwise. A successful reply without data shows a not-found toast instead.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoUser;

final class LoadUserInfoCallback extends JsonResponseHandler<MoUser> {
	final LoginActivity activity;

	LoadUserInfoCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		this.activity.dismissProgress();
		if (result.code.equals("")) {
			if (result.data != null) {
				this.activity.accountInput.setText(Long.toString(result.data.sn.longValue()));
				this.activity.accountInput.setTextSize(2, 17.0F);
				// Comparing from the literal side sends a null token to the clearing branch rather
				// than throwing.
				if ("1".equals(result.data.token))
					this.activity.passwordInput.setText("******");
				else
					this.activity.passwordInput.setText("");
			} else {
				UiUtil.showToastRes(R.string.login_can_not_find_sn);
			}
		} else
			super.handleResult(result);
	}
}
