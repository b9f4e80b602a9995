/*
 * Message handler that shows a share success toast whenever it is dispatched; neither the message
 * object nor the stored activity is read.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.async.MessageDispatcher;
import cn.beldavel.android.util.UiUtil;

/**
     * 分享成功回调函数
     * 
     */
    final class ShareSuccessCallback extends MessageDispatcher {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        
        ShareSuccessCallback(SettingClockActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onMessage(Object obj) {
            UiUtil.showToast("分享成功！");
        }
    }
