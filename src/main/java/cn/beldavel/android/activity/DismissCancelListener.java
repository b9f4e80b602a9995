/*
 * Routes a cancelled progress dialog back to its BaseActivity, whose dismissProgress closes the
 * dialog and clears the showing flag.
 */
package cn.beldavel.android.activity;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	final BaseActivity activity;

	DismissCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.dismissProgress();
	}
}
