/*
 * Handles a pick in the delay-times dialog. It stores the index on the DelayItem, shows that
 * label, reports event 5 with the index to the parent callback when one is set, and closes the
 * dialog.
 */
package cn.beldavel.ihclock.item;

import android.content.DialogInterface;

/**
 * 选择监听
 */
final class DelayChoiceListener implements DialogInterface.OnClickListener {
	final DelayClickListener listener;

	DelayChoiceListener(DelayClickListener delayClickListener) {
		this.listener = delayClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.item.selected = which;
		listener.item.textView.setText(listener.item.labels[listener.item.selected]);
		if (listener.item.callback != null) {
			listener.item.callback.onParentEvent((byte) 5, (byte) 1,
					listener.item.selected, null, null);
		}
		dialog.dismiss();
	}
}
