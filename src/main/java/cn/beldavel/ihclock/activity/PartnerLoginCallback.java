/*
 * Receives the partner-site login address as the message object, which must be a String, and opens
 * PartnerLoginActivity with that address and the site id given at construction.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;

import cn.beldavel.android.async.MessageDispatcher;

/**
     * 第三方登录回调函数
     * 
     */
    final class PartnerLoginCallback extends MessageDispatcher {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        /**
         * 合作网站id
         */
        private final long siteId;
        
        PartnerLoginCallback(SettingClockActivity activity, long siteId) {
            this.activity = activity;
            this.siteId = siteId;
        }
        
        @Override
        public void onMessage(Object obj) {
            String url = (String) obj;
            Intent in = new Intent(activity, PartnerLoginActivity.class);
            in.putExtra("url", url);
            in.putExtra("siteId", siteId);
            activity.dismissProgress();
            // Started for result, so the outcome returns to the activity under request code 2; the
            // progress was dismissed just before.
            activity.startActivityForResult(in, 2);
        }
    }
