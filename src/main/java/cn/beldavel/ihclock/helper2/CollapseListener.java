/*
 * Listens to the collapse rotation. At start it marks the owning handler as animating (2). At end
 * it marks it collapsed (3) and gives the toggle button its open background.
 */
package cn.beldavel.ihclock.helper2;

import android.view.animation.Animation;

import cn.beldavel.ihclock.R;

final class CollapseListener implements Animation.AnimationListener {
	final RotateToggleHandler owner;

	CollapseListener(RotateToggleHandler h) {
		owner = h;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Returning to 3 lets the next toggle-button click expand again; while the state is 2,
		// RotateToggleHandler.onClick ignores the button.
		owner.state = 3;
		owner.toggleButton.setBackgroundResource(R.drawable.btn_toolbar_open_src);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.state = 2;
	}
}
