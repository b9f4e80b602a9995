/*
 * Handles the reply to the chat-content request sent after the user confirms the add-friend
 * dialog. It reaches the activity through the owner chain AddFriendConfirmListener,
 * ContactItemClickListener and ContactSelectAdapter.
 */
package cn.beldavel.ihclock.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.activity.IHClockActivity;
import cn.beldavel.ihclock.activity.SocialChatDetailActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoUser;

final class AddFriendCallback extends JsonResponseHandler<MoChatContent>
{
	final AddFriendConfirmListener owner;
	private final MoUser user;
	private final DialogInterface dialog;
	
	AddFriendCallback(AddFriendConfirmListener a, MoUser u, DialogInterface d){
		this.owner = a;
		this.user = u;
		this.dialog = d;
	}
	
	@Override
	public final void handleResult(ApiResult<MoChatContent> result)
	{
		((IHClockActivity) owner.owner.owner.context).dismissProgress();
		// An empty code starts SocialChatDetailActivity with the user id as targetUserId. Any
		// other code goes to the base handler, then the chat is opened through ClockLauncher and
		// the dialog is dismissed.
		if(result.code.equals("")){
			Intent intent = new Intent(owner.owner.owner.context, SocialChatDetailActivity.class);
			intent.putExtra("targetUserId", user.getId());
			owner.owner.owner.context.startActivity(intent);
		}else{
			super.handleResult(result);
			ClockLauncher.openChatDetail(owner.owner.owner.context, user.getId());
			dialog.dismiss();
		}
	}
	
}
