/*
 * Applies a phone number update after the server accepts it. The progress is always dismissed. On
 * the matching result code, the number passed at construction (not anything from the reply)
 * becomes the current user's phoneNum, the user is saved and backupData runs; other codes go to
 * the superclass handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

/**
     * 更新手机号回调函数
     * 
     */
    final class PhoneUpdateCallback extends JsonResponseHandler<MoUser> {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        /**
         * 字段值
         */
        private final String phoneNum;
        
        PhoneUpdateCallback(SettingClockActivity activity, String phoneNum) {
            this.activity = activity;
            this.phoneNum = phoneNum;
        }
        
        @Override
        public void handleResult(final ApiResult<MoUser> result) {
            activity.dismissProgress();
            if (result.code.equals("")) {
                UserApi.currentUser.phoneNum = phoneNum;
                UserApi.currentUser.save();
                activity.backupData();
            } else {
                super.handleResult(result);
            }
        }
    }
