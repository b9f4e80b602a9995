package cn.beldavel.ihclock.activity;

import cn.beldavel.android.async.MessageDispatcher;
import cn.beldavel.android.share.model.ShareUser;

/**
     * 获得的用户数据
     * 
     */
    final class AddFriendResultCallback extends MessageDispatcher {
        /**
         * 添加信任关系预备界面
         */
        final SocialAddFriendActivity activity;
        /**
         * 合作网站id
         */
        private final long siteId;
        
        AddFriendResultCallback(SocialAddFriendActivity activity, long siteId) {
            this.activity = activity;
            this.siteId = siteId;
        }
        
        /**
         * Passes the ShareUser's id, both tokens and its expiry, with the site id given at
         * construction, to SocialAddFriendActivity.bindSiteAccount.
         */
        @Override
        public void onMessage(Object obj) {
            ShareUser data = (ShareUser) obj;
            activity.bindSiteAccount(siteId, data.getUserId(), data.getAccessToken(),
                    data.getAccessTokenSecret(), data.getExpiresTime());
        }
    }
