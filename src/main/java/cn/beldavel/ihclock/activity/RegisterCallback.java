/*
 * Completes registration on RegisterActivity. On the matching result code it tracks a US_REG
 * success, makes the returned user current, shows a toast, turns cloud backup on and replaces the
 * screen with MainActivity. Otherwise it tracks a failure with the returned code and lets the
 * superclass report it. Either way, the register state is cleared and the submit UI updated
 * afterwards.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihold.api.ActionTrackApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

/**
     * 注册回调
     * 
     */
    final class RegisterCallback extends JsonResponseHandler<MoUser> {
        /**
         * 注册界面
         */
        final RegisterActivity activity;
        
        RegisterCallback(RegisterActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleResult(final ApiResult<MoUser> result) {
            if (result.code.equals("")) {
                // 记录用户注册的结果
                ActionTrackApi
                .saveTrack("US_REG", 1, null, activity.code, null, activity.tickCount);
                UserApi.setCurrentUser(result.data, true, false);
                UiUtil.showToastRes(R.string.register_success);   
                // 设置用户为允许云同步
                SettingStore.saveBoolean(SettingKey.BACKUP_CHECKED, true);
                // 进入主界面
                Intent it = new Intent(activity, MainActivity.class);
                activity.startActivity(it);
                activity.finish();
            } else {
                // 记录用户注册的结果
                ActionTrackApi
                .saveTrack("US_REG", 0, null, activity.code, result.code, activity.tickCount);
                super.handleResult(result);
            }
            RegisterActivity.clearRegisterState(activity);
            RegisterActivity.updateSubmitUi(activity);
        }
    }
