/*
 * Opens a single-choice dialog of interval labels with the current index checked, and passes the
 * pick to SoundPickChoiceListener.
 */
package cn.beldavel.ihclock.item;

import android.app.AlertDialog;
import android.view.View;

import cn.beldavel.ihclock.R;

final class SoundPickClickListener implements View.OnClickListener {
	final SoundPickItem item;

	SoundPickClickListener(SoundPickItem soundPickItem) {
		this.item = soundPickItem;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(item.getContext())
				.setTitle(R.string.please_select)
				.setSingleChoiceItems(item.labels, item.selected,
						new SoundPickChoiceListener(this)).show();
	}

}
