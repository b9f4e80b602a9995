/*
 * Keeps a single checked row in the name option list. Tapping a new row unchecks the previous one,
 * checks the tapped one and records its position in selectedIndex.
 */
package cn.beldavel.ihclock.activity;

import android.widget.AdapterView;

/**
 * 昵称选择列表项单击监听器。
 */
final class NameItemClickListener implements AdapterView.OnItemClickListener {
	final ClockSetNameActivity nameSetActivity;

	NameItemClickListener(ClockSetNameActivity nameSetActivity) {
		this.nameSetActivity = nameSetActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			final android.view.View view, int position, long id) {
		// Tapping the selected row again does nothing; a negative selectedIndex means no row was
		// checked yet.
		if (nameSetActivity.selectedIndex != position) {
			if (nameSetActivity.selectedIndex >= 0) {
				ClockSetNameActivity.setItemChecked(nameSetActivity, nameSetActivity.optionAdapter, nameSetActivity.selectedIndex, false);
			}

			nameSetActivity.selectedIndex = position;
			ClockSetNameActivity.setItemChecked(nameSetActivity, nameSetActivity.optionAdapter, position, true);
		}
	}
}
