/*
 * Handles the server reply to the follow request sent by FollowConfirmListener. It hides the
 * progress indicator and reloads the chat screen's contents.
 */
package cn.beldavel.ihclock.adapter;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.activity.SocialChatDetailActivity;
import cn.beldavel.ihold.entity.MoFollow;

final class FollowCallback2 extends JsonResponseHandler<MoFollow>
{
  final FollowConfirmListener owner;

  FollowCallback2(FollowConfirmListener owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  public final void handleResult(ApiResult<MoFollow> result)
  {
    // The progress indicator is dismissed before the code is checked, so it closes on both
    // branches.
    if (BaseActivity.instance != null)
      BaseActivity.instance.dismissProgress();
    // When the code equals the empty string, the chat detail screen reloads its contents. Any
    // other code goes to the base handler.
    if (result.code.equals(""))
    {
      BaseDomain data = result.data;
      if ((this.owner.owner.owner.context instanceof SocialChatDetailActivity))
        ((SocialChatDetailActivity)this.owner.owner.owner.context).loadMoreContents();
    }
    else
    {
      super.handleResult(result);
    }
  }
}
