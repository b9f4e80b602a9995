/*
 * Finishes a data backup request: the progress is always dismissed, then the matching result code
 * shows a success toast and refreshes the settings UI through refreshUi, while other codes go to
 * the superclass handler. Nothing from the reply's data is read.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihold.entity.MaDataBackup;

/**
     * 数据备份回调
     * 
     */
    final class DataBackupCallback extends JsonResponseHandler<MaDataBackup> {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        
        DataBackupCallback(SettingClockActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleResult(final ApiResult<MaDataBackup> result) {
            activity.dismissProgress();
            if (result.code.equals("")) {
                UiUtil.showToast("备份成功！");
                activity.refreshUi();
            } else {
                super.handleResult(result);
            }
        }
    }
