/*
 * When the popup is dismissed, makes MainActivity's social, clock and suggest buttons visible
 * again.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final MainActivity activity;

	PopupDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		this.activity.socialButton.setVisibility(View.VISIBLE);
		this.activity.clockButton.setVisibility(View.VISIBLE);
		this.activity.suggestButton.setVisibility(View.VISIBLE);
	}
}
