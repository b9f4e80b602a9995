/*
 * Routes the welcome screen after the login request. Success stores the returned user as current
 * and continues to MainActivity, while any error code sends the user to RegisterActivity.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

final class WelcomeLoginCallback extends JsonResponseHandler<MoUser> {
    final WelcomeActivity activity;

    WelcomeLoginCallback(WelcomeActivity welcomeactivity) {
        super();
        activity = welcomeactivity;
    }

    @Override
    public final void handleResult(ApiResult<MoUser> apiresult) {
        if (apiresult.code.equals("")) {
            Logger.logInfo("login by server.");
            UserApi.setCurrentUser(apiresult.data, true, true);
            Intent intent = new Intent(activity, MainActivity.class);
            // Both paths go through startAfterSplash rather than startActivity, and errors never
            // reach the base handler.
            activity.startAfterSplash(intent);
        } else {
            Intent intent1 = new Intent(activity, RegisterActivity.class);
            activity.startAfterSplash(intent1);
        }
    }
}
