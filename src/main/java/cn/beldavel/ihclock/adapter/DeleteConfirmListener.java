/*
 * Runs when the phone-request dialog from ChatRelateClickAction is confirmed. It shows a progress
 * indicator and requests the chat content by the message id, and DeleteCallback receives the
 * reply.
 */
package cn.beldavel.ihclock.adapter;

import android.content.DialogInterface;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.ChatApi;
import cn.beldavel.ihold.entity.MoChatContent;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final ChatRelateClickAction owner;
  private final MoChatContent content;

  DeleteConfirmListener(ChatRelateClickAction owner, MoChatContent content)
  {
    this.owner = owner;
    this.content = content;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (BaseActivity.instance != null)
      BaseActivity.instance.tryShowProgress(R.string.system_waiting);
    // The button index `which` is not checked, so this runs for whichever dialog button this
    // listener is attached to.
    ChatApi.getChatContentById(this.content.getId(), new DeleteCallback(this));
  }
}
