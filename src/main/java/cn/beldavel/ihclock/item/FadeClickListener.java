/*
 * Shows the FadeItem labels in a single-choice dialog with the current index checked and passes
 * the pick to FadeChoiceListener.
 */
package cn.beldavel.ihclock.item;

import android.app.AlertDialog;
import android.view.View;

import cn.beldavel.ihclock.R;

final class FadeClickListener implements View.OnClickListener {
	final FadeItem item;

	FadeClickListener(FadeItem fadeItem) {
		this.item = fadeItem;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(item.getContext()).setTitle(R.string.please_select)
				.setSingleChoiceItems(item.labels, item.selected,
						new FadeChoiceListener(this)).show();
	}

}
