/*
 * Runs when the add-friend dialog's positive button is pressed: it shows a progress indicator,
 * then requests the chat content for the chosen user, and AddFriendCallback handles the reply.
 */
package cn.beldavel.ihclock.adapter;

import android.content.DialogInterface;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.IHClockActivity;
import cn.beldavel.ihold.api.ChatApi;
import cn.beldavel.ihold.entity.MoUser;

final class AddFriendConfirmListener implements DialogInterface.OnClickListener
{
	final ContactItemClickListener owner;
	private final MoUser user;
	
	AddFriendConfirmListener(ContactItemClickListener a, MoUser u){
		this.owner = a;
		this.user = u;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		((IHClockActivity) owner.owner.context).tryShowProgress(R.string.progress_save);
		// The progress must be shown before this call because AddFriendCallback dismisses it when
		// the reply arrives; the dialog is passed along so the callback can close it.
		ChatApi.getChatContentByUser(user.getId(), new AddFriendCallback(AddFriendConfirmListener.this, user, dialog));
	}
	
}
