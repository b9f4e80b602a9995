/*
 * Response handler for the follow-reply request sent by SendChatClickListener. An empty result
 * code shows a fixed toast; any other code goes to JsonResponseHandler's own handling.
 */
package cn.beldavel.ihclock.helper2;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihold.entity.MoChatContent;

final class SendChatCallback extends JsonResponseHandler<MoChatContent> {

   final SendChatClickListener owner;


   SendChatCallback(SendChatClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void handleResult(ApiResult<MoChatContent> result) {
      if(result.code.equals("")) {
         UiUtil.showToast("请求发送成功！");
      } else {
         super.handleResult(result);
      }

   }
}
