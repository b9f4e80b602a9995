/*
 * Stores the picked interval index on the SoundPickItem, shows its label and closes the dialog.
 */
package cn.beldavel.ihclock.item;

import android.content.DialogInterface;

final class SoundPickChoiceListener implements DialogInterface.OnClickListener {
	final SoundPickClickListener listener;

	SoundPickChoiceListener(SoundPickClickListener soundPickClickListener) {
		this.listener = soundPickClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.item.selected = which;
		listener.item.textView.setText(listener.item.labels[listener.item.selected]);
		dialog.dismiss();
	}
}
