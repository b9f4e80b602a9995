/*
 * On a click, hides the activity's symbol grid and sets the toggle button back to its symbol
 * label, the same reset BlessWordFocusListener does on focus.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.ihclock.R;

final class BlessWordClearListener implements View.OnClickListener {
	final ClockSetBlessWordActivity blessWordActivity;

	BlessWordClearListener(ClockSetBlessWordActivity blessWordActivity) {
		this.blessWordActivity = blessWordActivity;
	}

	@Override
	public final void onClick(View v) {
		blessWordActivity.symbolGrid.setVisibility(View.GONE);
		blessWordActivity.toggleButton.setText(R.string.act_bless_word_symbol);
	}
}
