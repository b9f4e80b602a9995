/*
 * Dialog button listener that dismisses the dialog and then sends a click on the secondary button
 * to the local alarm activity's onClick. The position of the pressed button is ignored.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

final class LocalAlarmDialogListener implements DialogInterface.OnClickListener {

	final ClockAlarmLocalActivity localAlarmActivity;

	LocalAlarmDialogListener(
			final ClockAlarmLocalActivity activity) {

		localAlarmActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		dialog.dismiss();
		localAlarmActivity.onClick(localAlarmActivity.secondaryButton);
	}
}
