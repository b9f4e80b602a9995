/*
 * Applies the reply to binding a partner-site passport from the settings screen of
 * SettingClockActivity. On the matching result code the passport is appended to the current user's
 * list and the user is persisted. It then restyles the sina widgets for site 2 or the tencent
 * widgets for site 3, runs whichever follow-up the activity flagged, clears both flags and shows a
 * toast. Other codes go to the superclass handler, and the progress indicator is dismissed first
 * in every case.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUserPassport;

import java.util.ArrayList;

/**
     * 绑定Passport回调
     * 
     */
    final class BindPassportCallback extends JsonResponseHandler<MoUserPassport> {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        /**
         * 合作网站ID
         */
        private final Long siteId;
        
        BindPassportCallback(SettingClockActivity activity, Long siteId) {
            this.activity = activity;
            this.siteId = siteId;
        }
        
        @Override
        public void handleResult(final ApiResult<MoUserPassport> result) {
            activity.dismissProgress();
            if (result.code.equals("")) {
                if (UserApi.currentUser.moUserPassportList == null) {
                    UserApi.currentUser.moUserPassportList = new ArrayList<MoUserPassport>();
                }

                UserApi.currentUser.moUserPassportList.add(result.data);
                // Saved after the add, so the stored user already holds the new passport.
                UserApi.currentUser.save();

                // 成功后更改界面
                if (siteId.equals(2L)) {
                    activity.sinaCheckBox.setChecked(true);
                    activity.sinaCheckBox.setText(R.string.setting_clock_title_32);
                    activity.sinaStatusIcon.setImageResource(R.drawable.btn_share_sina);
                    activity.sinaUnbindIcon.setImageResource(R.drawable.btn_share_sina);
                    // The unbind icon carries the new passport as its tag, the same object handed
                    // to unbindSitePassport below.
                    activity.sinaUnbindIcon.setTag(result.data);
                    // bindPending takes precedence, and unbindPending is checked only when it is
                    // false.
                    if (activity.bindPending) {
                        // The int and Long arguments mirror the site id; site 3 passes 3 and 3L
                        // below.
                        SettingClockActivity.startAddFriendPartner(activity, 2, 2L);
                    } else if (activity.unbindPending) {
                        SettingClockActivity.unbindSitePassport(activity, result.data);
                    }
                } else if (siteId.equals(3L)) {
                    activity.tencentCheckBox.setChecked(true);
                    activity.tencentCheckBox.setText(R.string.setting_clock_title_32);
                    activity.tencentStatusIcon.setImageResource(R.drawable.btn_share_tencent);
                    activity.tencentUnbindIcon.setImageResource(R.drawable.btn_share_tencent);
                    activity.tencentUnbindIcon.setTag(result.data);
                    if (activity.bindPending) {
                        SettingClockActivity.startAddFriendPartner(activity, 3, 3L);
                    } else if (activity.unbindPending) {
                        SettingClockActivity.unbindSitePassport(activity, result.data);
                    }
                }
                // The pending action is done; a later binding starts none.
                activity.bindPending = false;
                activity.unbindPending = false;
                UiUtil.showToastRes(R.string.setting_clock_synchronous);
            } else {
                super.handleResult(result);
            }
        }
    }
