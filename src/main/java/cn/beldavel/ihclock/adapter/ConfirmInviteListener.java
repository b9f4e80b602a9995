/*
 * Positive button of the invite dialog: it shows a submit progress message, then asks ChatApi for
 * the chat with the chosen user and passes a ChatStartCallback to handle the reply.
 */
package cn.beldavel.ihclock.adapter;

import android.content.DialogInterface;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.ChatApi;
import cn.beldavel.ihold.entity.MoUser;

final class ConfirmInviteListener implements DialogInterface.OnClickListener {
  final ContactClickListener listener;

  private final MoUser user;

  ConfirmInviteListener(ContactClickListener listenerin, MoUser userin) {
    listener = listenerin;
    user = userin;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // ChatStartCallback.handleResult hides this progress when the reply arrives.
    this.listener.contactAdapter.activity.tryShowProgress(R.string.clock_label_submit);
    ChatApi.getChatContentByUser(user.getId(), new ChatStartCallback(this, user, dialog));
  }
}
