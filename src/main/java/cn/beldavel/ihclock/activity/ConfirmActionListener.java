/*
 * Positive-button handler that calls SettingClockActivity.bindMobile for its activity when
 * clicked; it does not dismiss the dialog itself, and the button index is not read.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

/**
     * 确认事件
     * 
     */
    final class ConfirmActionListener implements DialogInterface.OnClickListener {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        
        ConfirmActionListener(SettingClockActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SettingClockActivity.bindMobile(activity);
        }
    }
