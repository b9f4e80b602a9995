/*
 * Handles the server reply to binding a partner-site passport from SocialAddFriendActivity, then
 * opens SocialAddFriendPartnerActivity for that site. The progress is closed first in every case.
 * On the matching result code the passport is added to the in-memory current user and the partner
 * screen opens; any other code goes to the inherited JsonResponseHandler handling.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUserPassport;

import java.util.ArrayList;

/**
     * 绑定Passport后进入添加好友的回调函数
     * 
     */
    final class AddFriendPassportCallback extends JsonResponseHandler<MoUserPassport> {
        /**
         * 添加信任关系预备界面
         */
        final SocialAddFriendActivity activity;
        
        AddFriendPassportCallback(SocialAddFriendActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleResult(final ApiResult<MoUserPassport> result) {
            activity.dismissProgress();
            if (result.code.equals("")) {
                if (UserApi.currentUser.moUserPassportList == null) {
                    // The list is created lazily, so a user with no passports yet still gets this
                    // one added.
                    UserApi.currentUser.moUserPassportList = new ArrayList<MoUserPassport>();
                }

                UserApi.currentUser.moUserPassportList.add(result.data);
                UiUtil.showToastRes(R.string.import_success_tips);
                Intent it = new Intent(activity, SocialAddFriendPartnerActivity.class);
                it.putExtra("siteId", result.data.siteId);
                // Site 3 sends type 3 and site 2 sends type 2; any other site id starts the
                // partner screen with siteId but no type extra.
                if (result.data.siteId.longValue() == 3L) {
                    it.putExtra("type", 3);
                } else if (result.data.siteId.longValue() == 2L) {
                    it.putExtra("type", 2);
                }
                activity.startActivity(it);
            } else {
                super.handleResult(result);
            }
        }
    }
