/*
 * Handles a choice in the bless-word tag dialog. It records the chosen index on the activity,
 * shows the matching option text, refreshes the list and closes the dialog.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

final class BlessWordChoiceListener implements
		android.content.DialogInterface.OnClickListener {
	final ClockSetBlessWordActivity blessWordActivity;

	private final String[] wordOptions;

	BlessWordChoiceListener(ClockSetBlessWordActivity blessWordActivity, String[] wordOptions) {
		this.blessWordActivity = blessWordActivity;
		this.wordOptions = wordOptions;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		blessWordActivity.selectedTagIndex = which;
		// The dialog's which index is used directly into wordOptions, so the array must be in the
		// same order as the dialog's items.
		blessWordActivity.tagText.setText(wordOptions[blessWordActivity.selectedTagIndex]);
		blessWordActivity.refreshList();
		dialog.dismiss();
	}
}
