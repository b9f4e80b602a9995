package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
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
        
        /**
         * On success the new passport is added to the current user's list, which is created if
         * null, and the user is saved before the controls change.
         */
        @Override
        public void handleResult(final ApiResult<MoUserPassport> result) {
            activity.hideLoading();
            if (result.code.equals("")) {
                if (UserApi.currentUser.moUserPassportList == null) {
                    UserApi.currentUser.moUserPassportList = new ArrayList<MoUserPassport>();
                }

                UserApi.currentUser.moUserPassportList.add(result.data);
                UserApi.currentUser.save();

                // 成功后更改界面
                if (siteId.equals(2L)) {
                    activity.sinaBindButton.setChecked(true);
                    activity.sinaBindButton.setText(2131100190);
                    activity.sinaIcon.setImageResource(2130837615);
                    activity.sinaLoginIcon.setImageResource(2130837615);
                    // addFriendOnBind takes precedence, and handlePassportAfterBind is checked
                    // only when it is false.
                    if (activity.addFriendOnBind) {
                        SettingClockActivity.openAddFriendPartner(activity, 2, 2L);
                    } else if (activity.handlePassportAfterBind) {
                        SettingClockActivity.unbindPassport(activity, result.data);
                    }
                } else if (siteId.equals(3L)) {
                    activity.qqBindButton.setChecked(true);
                    activity.qqBindButton.setText(2131100190);
                    activity.qqIcon.setImageResource(2130837617);
                    activity.qqLoginIcon.setImageResource(2130837617);
                    if (activity.addFriendOnBind) {
                        SettingClockActivity.openAddFriendPartner(activity, 3, 3L);
                    } else if (activity.handlePassportAfterBind) {
                        SettingClockActivity.unbindPassport(activity, result.data);
                    }
                }
                UiUtil.showToastRes(2131100215);
            } else {
                super.handleResult(result);
            }
        }
    }
