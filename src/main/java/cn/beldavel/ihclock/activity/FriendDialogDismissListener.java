/*
 * Dialog button listener for the friend list screen that closes the dialog on click, with the same
 * behaviour as FriendDialogCancelListener.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

final class FriendDialogDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final ClockListFriendActivity friendListActivity;

	FriendDialogDismissListener(ClockListFriendActivity friendListActivity) {
		this.friendListActivity = friendListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
