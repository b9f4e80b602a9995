/*
 * Turns a tap on a grid item into an insertion in the activity's content editor by passing the
 * tapped position to SmileyHelper.insertFace.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.beldavel.ihclock.helper.SmileyHelper;

final class BlessWordItemClickListener implements AdapterView.OnItemClickListener {
	final ClockSetBlessWordActivity blessWordActivity;

	BlessWordItemClickListener(ClockSetBlessWordActivity blessWordActivity) {
		this.blessWordActivity = blessWordActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only the position is passed; the row id argument is not used.
		SmileyHelper.insertFace(position, blessWordActivity.contentEdit);
	}
}
