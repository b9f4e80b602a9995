package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUserPassport;

import java.util.List;

/**
     * 解除绑定Passport回调
     * 
     */
    final class UnbindPassportCallback extends JsonResponseHandler<MoUserPassport> {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        /**
         * 合作网站ID
         */
        private final Long siteId;
        
        UnbindPassportCallback(SettingClockActivity activity, Long siteId) {
            this.activity = activity;
            this.siteId = siteId;
        }
        
        /**
         * On success the first passport whose site id matches is removed from the current user's
         * list, the user is saved and the site's controls are reset.
         */
        @Override
        public void handleResult(final ApiResult<MoUserPassport> result) {
            activity.dismissProgress();
            if (result.code.equals("")) {
                List<MoUserPassport> passports = UserApi.currentUser.moUserPassportList;
                for (MoUserPassport mup : passports) {
                    if (mup.siteId.equals(siteId)) {
                        passports.remove(mup);
                        // Breaking right after the removal ends the for-each loop before it steps
                        // over the changed list.
                        break;
                    }
                }
                UserApi.currentUser.save();

                // 成功后更改界面
                if (siteId.equals(2L)) {
                    activity.sinaCheckBox.setChecked(false);
                    activity.sinaCheckBox.setText(2131100191);
                    activity.sinaStatusIcon.setImageResource(2130837616);
                    activity.sinaUnbindIcon.setImageResource(2130837616);
                } else if (siteId.equals(3L)) {
                    activity.tencentCheckBox.setChecked(false);
                    activity.tencentCheckBox.setText(2131100191);
                    activity.tencentStatusIcon.setImageResource(2130837618);
                    activity.tencentUnbindIcon.setImageResource(2130837618);
                }
                UiUtil.showToastRes(2131100216);
            } else {
                super.handleResult(result);
            }
        }
    }
