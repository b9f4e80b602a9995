/*
 * Stores the number of cards in the reply and shows it on the settings screen. After the progress
 * is dismissed, the matching result code saves the count under MY_CARD_AMOUNT and rebuilds the
 * text from the stored value; other codes go to the superclass handler.
 */
package cn.beldavel.ihclock.activity;

import android.widget.TextView;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihold.entity.MoChatContent;

/**
     * 我的卡片数量回调函数
     * 
     */
    final class CardCountCallback extends JsonResponseHandler<MoChatContent> {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        
        CardCountCallback(SettingClockActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleResult(final ApiResult<MoChatContent> result) {
            activity.dismissProgress();
            if (result.code.equals("")) {
                if (result.list == null) {
                    // A missing list counts as zero cards rather than leaving the old value in
                    // place.
                    SettingStore.saveInt(SettingKey.MY_CARD_AMOUNT, 0);
                } else {
                    SettingStore.saveInt(SettingKey.MY_CARD_AMOUNT, result.list.size());
                }
                TextView view = activity.myCardText;
                // The shown value is stored cards plus the ship-ticket bonus; for example, 3 cards
                // and a bonus of 2 display "5".
                view.setText(String.valueOf(SettingStore.getInt(SettingKey.MY_CARD_AMOUNT) + SettingClockActivity.getShipTicketBonus()));
            } else {
                super.handleResult(result);
            }
        }
    }
