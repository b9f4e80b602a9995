/*
 * Handles the contacts request reply. The progress is always dismissed; the matching result code
 * opens the bind-phone dialog through showBindPhoneDialog without reading the returned users, and
 * any other code goes to the superclass handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoUser;

/**
     * 请求获联系人.
     * 
     */
    final class LoadContactsCallback extends JsonResponseHandler<MoUser> {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        
        LoadContactsCallback(SettingClockActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleResult(final ApiResult<MoUser> result) {
            activity.dismissProgress();
            if (result.code.equals("")) {
                SettingClockActivity.showBindPhoneDialog(activity);
            } else {
                super.handleResult(result);
            }
        }
    }
