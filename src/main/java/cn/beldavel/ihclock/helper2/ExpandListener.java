/*
 * Listens to the expand rotation. At start it marks the owning handler as animating (2). At end it
 * marks it expanded (1) and gives the toggle button its close background.
 */
package cn.beldavel.ihclock.helper2;

import android.view.animation.Animation;

import cn.beldavel.ihclock.R;

final class ExpandListener implements Animation.AnimationListener {
	final RotateToggleHandler owner;

	ExpandListener(RotateToggleHandler h) {
		owner = h;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Only after this does a button click or mask click collapse the toolbar, since toggle
		// acts only in state 1.
		owner.state = 1;
		owner.toggleButton.setBackgroundResource(R.drawable.btn_toolbar_close_src);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.state = 2;
	}
}
