/*
 * Dialog button listener that dismisses the dialog for any button index and does nothing else. Its
 * activity field is never read here.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final SocialAddFriendActivity activity;

	DialogDismissListener(SocialAddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
