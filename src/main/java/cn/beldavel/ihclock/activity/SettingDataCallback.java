package cn.beldavel.ihclock.activity;

import cn.beldavel.android.async.MessageDispatcher;
import cn.beldavel.android.share.model.ShareUser;

/**
     * 获得的用户数据
     * 
     */
    final class SettingDataCallback extends MessageDispatcher {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        /**
         * 合作网站id
         */
        private final long siteId;
        
        SettingDataCallback(SettingClockActivity activity, long siteId) {
            this.activity = activity;
            this.siteId = siteId;
        }
        
        /**
         * Passes the ShareUser's id, both tokens and its expiry, together with the site id given
         * at construction, to saveSitePassport.
         */
        @Override
        public void onMessage(Object obj) {
            ShareUser data = (ShareUser) obj;
            SettingClockActivity.saveSitePassport(activity, siteId, data.getAccessToken(),
                    data.getAccessTokenSecret(), data.getUserId(), data.getExpiresTime());
        }
    }
