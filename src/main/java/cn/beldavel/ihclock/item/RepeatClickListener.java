/*
 * Opens a single-choice dialog of lead-time labels with the current index checked.
 * RepeatChoiceListener handles the pick.
 */
package cn.beldavel.ihclock.item;

import android.app.AlertDialog;
import android.view.View;

import cn.beldavel.ihclock.R;

final class RepeatClickListener implements View.OnClickListener {
	final RepeatItem item;

	RepeatClickListener(RepeatItem repeatItem) {
		this.item = repeatItem;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(item.getContext())
				.setTitle(R.string.repeat_period)
				.setSingleChoiceItems(item.labels, item.selected,
						new RepeatChoiceListener(this)).show();
	}

}
