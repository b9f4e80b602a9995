/*
 * Stores the picked index on the FadeItem, shows its label and closes the dialog. The clock
 * changes only when applyToClock runs.
 */
package cn.beldavel.ihclock.item;

import android.content.DialogInterface;

final class FadeChoiceListener implements DialogInterface.OnClickListener {
	final FadeClickListener listener;

	FadeChoiceListener(FadeClickListener fadeClickListener) {
		this.listener = fadeClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.item.selected = which;
		listener.item.textView.setText(listener.item.labels[listener.item.selected]);
		dialog.dismiss();
	}
}
