/*
 * Records how many contacts the reply lists and shows that count on the settings screen. After the
 * progress is dismissed, the matching result code saves the count under CONTACT_IN_IHOLD_AMOUNT,
 * fills the formatted contacts text, makes the row visible and sets the count text. Other codes go
 * to the superclass handler.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihold.entity.MoUser;

/**
     * 请求获联系人列表回调函数
     * 
     */
    final class ContactCountCallback extends JsonResponseHandler<MoUser> {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        
        ContactCountCallback(SettingClockActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleResult(final ApiResult<MoUser> result) {
            activity.dismissProgress();
            if (result.code.equals("")) {
                SettingStore.saveInt(
                        SettingKey.CONTACT_IN_IHOLD_AMOUNT,
                        result.list == null ? 0 : result.list.size());
                activity.contactsText.setText(UiUtil.getFormattedString(R.string.setting_clock_title_36, 
                        new Object[]{String.valueOf(result.list == null ? 0 : result.list.size())}));
                activity.contactsRow.setVisibility(View.VISIBLE);  
                // A stored -1 is displayed as 0 and any other stored value is shown as it is, so
                // the count text is read back from SettingStore rather than from the reply.
                if (SettingStore.getInt(SettingKey.CONTACT_IN_IHOLD_AMOUNT) == -1) {
                    activity.contactsCountText.setText("0");
                } else {
                    activity.contactsCountText.setText(String.valueOf(SettingStore
                            .getInt(SettingKey.CONTACT_IN_IHOLD_AMOUNT)));
                }
            } else {
                super.handleResult(result);
            }
        }
    }
