/*
 * Opens a single-choice dialog over DelayItem's labels with the current index checked.
 * DelayChoiceListener handles the pick and writes it back to the same item.
 */
package cn.beldavel.ihclock.item;

import android.app.AlertDialog;
import android.view.View;

import cn.beldavel.ihclock.R;

/**
 * 点击显示重复次数选择对话框
 */
final class DelayClickListener implements View.OnClickListener {
	final DelayItem item;

	DelayClickListener(DelayItem delayItem) {
		this.item = delayItem;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(item.getContext())
				.setTitle(R.string.delay_times)
				.setSingleChoiceItems(item.labels, item.selected,
						new DelayChoiceListener(this)).show();
	}
}
