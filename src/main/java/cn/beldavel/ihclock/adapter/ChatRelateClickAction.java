/*
 * Handles a tap on a chat row according to the message's relate type. It shows a toast for link
 * messages, or a confirmation dialog for friend and phone requests when the current user is the
 * recipient. Confirming a dialog hands the message to FollowConfirmListener or
 * DeleteConfirmListener, which call the server.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;

import cn.beldavel.android.gesture.SimpleTouchTarget;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoChatContent;

final class ChatRelateClickAction extends SimpleTouchTarget
{
  final ChatAdapter owner;
  private final MoChatContent content;

  ChatRelateClickAction(ChatAdapter owner, View view, MoChatContent content)
  {
    super(view);
    this.owner = owner;
    this.content = content;
  }

  /**
   * Returns true when the tap was handled. Messages without a relate type, and requests addressed
   * to someone else, return false.
   */
  @Override
  public final boolean consumesTouch()
  {
    boolean consumed = false;
    if (this.content.relateType != null)
    {
      if (this.content.relateType.equals(Byte.valueOf((byte)1)))
      {
        Context context = this.owner.context;
        UiUtil.showToastRes(R.string.system_link_to_ihold);
      }
      else if ((this.content.relateType.equals(Byte.valueOf((byte)2))) && (this.content.targetUserId.equals(UserApi.currentUser.getId())))
      {
        UiUtil.showConfirmDialog(UiUtil.getString(R.string.dialog_add_friend_title), R.string.dialog_add_friend_content, new FollowConfirmListener(this, this.content));
      }
      else
      {
        // Any type other than 1 and 2, and a type 4 sent to someone else, returns false here with
        // nothing shown.
        if ((!this.content.relateType.equals(Byte.valueOf((byte)4))) || (!this.content.targetUserId.equals(UserApi.currentUser.getId())))
          return consumed;
        // Opening the phone requires a bound phone number
        if (StringUtil.isNotBlank(UserApi.currentUser.phoneNum))
          UiUtil.showConfirmDialog(UiUtil.getString(R.string.dialog_agree_phone_number_title), R.string.dialog_agree_phone_number_content, new DeleteConfirmListener(this, this.content));
        else
          UiUtil.showToast("请到【设置】中绑定手机号后可开放电话。");
      }
      consumed = true;
    }
    return consumed;
  }
}
