package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

/**
 * Any button index continues with bindMobile; which is not checked.
 */
final class AlertConfirmListener implements DialogInterface.OnClickListener {
	final SocialAddFriendActivity activity;

	AlertConfirmListener(SocialAddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.bindMobile();
	}
}
