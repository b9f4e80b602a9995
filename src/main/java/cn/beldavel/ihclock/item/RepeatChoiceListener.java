/*
 * Stores the picked index on the RepeatItem, shows its label and closes the dialog. The lead time
 * itself is written only by applyToClock.
 */
package cn.beldavel.ihclock.item;

import android.content.DialogInterface;

final class RepeatChoiceListener implements DialogInterface.OnClickListener {
	final RepeatClickListener listener;

	RepeatChoiceListener(RepeatClickListener repeatClickListener) {
		this.listener = repeatClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.item.selected = which;
		listener.item.textView.setText(listener.item.labels[listener.item.selected]);
		dialog.dismiss();
	}
}
