package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

/**
 * Any button index continues with access$1700; which is not checked.
 */
final class AlertConfirmListener implements DialogInterface.OnClickListener {
	final SocialAddFriendActivity activity;

	AlertConfirmListener(SocialAddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SocialAddFriendActivity.access$1700(activity);
	}
}
