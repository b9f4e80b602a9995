/*
 * Decides the next step after the contact-list request. With the matching result code, a non-null
 * data object triggers backupData. Without data, a user with no phone number (null or empty) gets
 * the bind-phone dialog, and a user with a number goes straight to startAddFriendPartner with type
 * 1 and no site. Other codes go to the superclass handler, and no progress is dismissed here.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUserContact;

/**
     * 请求获联系人列表回调函数
     * 
     */
    final class ContactListCallback extends JsonResponseHandler<MoUserContact> {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        
        ContactListCallback(SettingClockActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleResult(final ApiResult<MoUserContact> result) {
            if (result.code.equals("")) {
                if (result.data != null) {
                    activity.backupData();
                } else {
                    if (UserApi.currentUser.phoneNum == null
                            || UserApi.currentUser.phoneNum.equals("")) {
                        SettingClockActivity.showBindPhoneDialog(activity);
                    } else {
                        SettingClockActivity.startAddFriendPartner(activity, 1, null);
                    }
                }
            } else {
                super.handleResult(result);
            }
        }
    }
