/*
 * Handles the reply to the chat lookup started by ConfirmInviteListener: it hides the progress
 * shown before the request, then opens chat with the invited user. One result code launches
 * SocialChatDetailActivity with the user's id as targetUserId; every other code first goes through
 * the base handler, then opens chat through ClockLauncher and dismisses the invite dialog.
 */
package cn.beldavel.ihclock.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.activity.SocialChatDetailActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoUser;

final class ChatStartCallback extends JsonResponseHandler<MoChatContent> {
  private final MoUser user;

  private final DialogInterface dialog;

  final ConfirmInviteListener parent;

  ChatStartCallback(ConfirmInviteListener parentIn, MoUser userIn, DialogInterface dialogIn) {
    parent = parentIn;
    user = userIn;
    dialog = dialogIn;
  }

  @Override
  public void handleResult(ApiResult<MoChatContent> result) {
    // Runs before the branch so the progress is hidden whichever way the reply goes.
    parent.listener.contactAdapter.activity.dismissProgress();
    if (result.code.equals("")) {
      Intent chatIntent = new Intent(parent.listener.contactAdapter.context, SocialChatDetailActivity.class);
      chatIntent.putExtra("targetUserId", user.getId());
      parent.listener.contactAdapter.context.startActivity(chatIntent);
    } else {
      super.handleResult(result);
      ClockLauncher.openChatDetail(parent.listener.contactAdapter.context, user.getId());
      dialog.dismiss();      
    }
  }
}
