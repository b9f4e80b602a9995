/*
 * OK action of ClockLauncher.confirmSendChat. It builds a message from a string resource formatted
 * with the current user's nickname and sends it as a follow reply to the stored user id, with
 * SendChatCallback handling the response. Needs a logged-in current user when clicked.
 */
package cn.beldavel.ihclock.helper2;

import android.content.DialogInterface;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.ChatFollowApi;
import cn.beldavel.ihold.api.UserApi;

final class SendChatClickListener implements android.content.DialogInterface.OnClickListener {

   private final Long userId;


   SendChatClickListener(Long userId) {
      this.userId = userId;
   }

   public final void onClick(DialogInterface dialog, int which) {
      String message = UiUtil.getFormattedString(R.string.social_add_friend_title_14, new Object[]{UserApi.currentUser.nickName});
      SendChatCallback callbackInst = new SendChatCallback(this);
      ChatFollowApi.replyFollowRequest(this.userId, message, callbackInst);
   }

}
