/*
 * Applies the reply to removing a partner-site passport in SettingClockActivity. After the
 * progress is dismissed, the matching result code removes the user's passport for the given site
 * and saves the user. It then greys out the sina widgets for site 2 or the tencent widgets for
 * site 3 and shows a toast. Other codes go to the superclass handler.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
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
        
        @Override
        public void handleResult(final ApiResult<MoUserPassport> result) {
            activity.dismissProgress();
            if (result.code.equals("")) {
                List<MoUserPassport> passports = UserApi.currentUser.moUserPassportList;
                // Only the first passport with this site id is removed; the break right after
                // remove keeps the for-each iterator from advancing over the changed list, which
                // would throw ConcurrentModificationException.
                for (MoUserPassport mup : passports) {
                    if (mup.siteId.equals(siteId)) {
                        passports.remove(mup);
                        break;
                    }
                }
                UserApi.currentUser.save();

                // 成功后更改界面
                if (siteId.equals(2L)) {
                    activity.sinaCheckBox.setChecked(false);
                    activity.sinaCheckBox.setText(R.string.setting_clock_title_33);
                    activity.sinaStatusIcon.setImageResource(R.drawable.btn_share_sina_gray);
                    activity.sinaUnbindIcon.setImageResource(R.drawable.btn_share_sina_gray);
                } else if (siteId.equals(3L)) {
                    activity.tencentCheckBox.setChecked(false);
                    activity.tencentCheckBox.setText(R.string.setting_clock_title_33);
                    activity.tencentStatusIcon.setImageResource(R.drawable.btn_share_tencent_gray);
                    activity.tencentUnbindIcon.setImageResource(R.drawable.btn_share_tencent_gray);
                }
                UiUtil.showToastRes(R.string.setting_clock_cancel_synchronous);
            } else {
                super.handleResult(result);
            }
        }
    }
