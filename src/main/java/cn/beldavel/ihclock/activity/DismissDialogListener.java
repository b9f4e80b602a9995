/*
 * Dialog button handler whose click only dismisses the dialog that fired it, for any button index;
 * the activity kept at construction is not read.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

/**
     * 对话框关闭事件
     * 
     */
    final class DismissDialogListener implements DialogInterface.OnClickListener {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        
        DismissDialogListener(SettingClockActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
