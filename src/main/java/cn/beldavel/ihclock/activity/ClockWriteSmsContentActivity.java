/*
 * Shows the clock_write_sms_content layout and adds nothing to the base activity's behaviour.
 */
package cn.beldavel.ihclock.activity;

import android.os.Bundle;

import cn.beldavel.ihclock.R;

public class ClockWriteSmsContentActivity extends IHClockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_write_sms_content);
	}

}
