/*
 * When its view gains focus, hides the activity's symbol grid and sets the toggle button back to
 * its symbol label; losing focus changes nothing.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.ihclock.R;

final class BlessWordFocusListener implements View.OnFocusChangeListener {
	final ClockSetBlessWordActivity blessWordActivity;

	BlessWordFocusListener(ClockSetBlessWordActivity blessWordActivity) {
		this.blessWordActivity = blessWordActivity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			blessWordActivity.symbolGrid.setVisibility(View.GONE);
			blessWordActivity.toggleButton
					.setText(R.string.act_bless_word_symbol);
		}
	}
}
