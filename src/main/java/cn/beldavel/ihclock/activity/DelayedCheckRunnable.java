/*
 * Runnable that asks SocialAddFriendActivity to show its progress with the binding message when
 * run; the boolean that tryShowProgress returns changes nothing afterwards.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.ihclock.R;

/**
     * 延迟执行的检查.
     * 
     */
    final class DelayedCheckRunnable implements Runnable {
        /**
         * 添加信任关系预备界面
         */
        final SocialAddFriendActivity activity;

        DelayedCheckRunnable(SocialAddFriendActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void run() {
            if (!activity.tryShowProgress(R.string.system_binding)) {
            }
        }
    }
