/*
 * Handles the server reply to the chat-content request sent by DeleteConfirmListener. It hides the
 * progress indicator and reloads the chat screen's contents.
 */
package cn.beldavel.ihclock.adapter;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.activity.SocialChatDetailActivity;
import cn.beldavel.ihold.entity.MoChatContent;

final class DeleteCallback extends JsonResponseHandler<MoChatContent>
{
  final DeleteConfirmListener owner;

  DeleteCallback(DeleteConfirmListener owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  public final void handleResult(ApiResult<MoChatContent> result)
  {
    // The progress indicator is dismissed first, so it closes on both branches.
    if (BaseActivity.instance != null)
      BaseActivity.instance.dismissProgress();
    // When the code equals the empty string, the screen is reloaded, and only if the adapter's
    // context is the chat detail screen. Any other code goes to the base handler.
    if (result.code.equals(""))
    {
      BaseDomain data = result.data;
      // owner.owner.owner walks from this listener to the touch action, then to ChatAdapter, to
      // reach its context.
      if ((this.owner.owner.owner.context instanceof SocialChatDetailActivity))
        ((SocialChatDetailActivity)this.owner.owner.owner.context).loadMoreContents();
    }
    else
    {
      super.handleResult(result);
    }
  }
}
