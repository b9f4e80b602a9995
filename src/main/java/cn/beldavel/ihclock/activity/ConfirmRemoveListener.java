/*
 * Dialog button handler bound to one partner site: any click calls
 * SettingClockActivity.loadSitePassport with the activity and the site id fixed at construction,
 * whatever button index arrives, and leaves the dialog open.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

/**
     * 取消绑定事件
     * 
     */
    final class ConfirmRemoveListener implements DialogInterface.OnClickListener {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        /**
         * 合作网站ID
         */
        private final Long siteId;
        
        ConfirmRemoveListener(SettingClockActivity activity, Long siteId) {
            this.activity = activity;
            this.siteId = siteId;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SettingClockActivity.loadSitePassport(activity, siteId);
        }
    }
