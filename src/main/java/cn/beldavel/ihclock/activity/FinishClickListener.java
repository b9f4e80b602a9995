/*
 * Click listener whose only action is finishing ClockMyCardActivity; no result is set here.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

/**
 * 完成点击监听。
 */
final class FinishClickListener implements View.OnClickListener {
	final ClockMyCardActivity myCardActivity;

	FinishClickListener(ClockMyCardActivity myCardActivity) {
		this.myCardActivity = myCardActivity;
	}

	@Override
	public final void onClick(View v) {
		// 完成。
		myCardActivity.finish();
	}
}
