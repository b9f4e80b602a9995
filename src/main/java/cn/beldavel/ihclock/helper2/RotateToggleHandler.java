/*
 * Shows and hides a toolbar panel from a toggle button, with a tap-outside mask view. A small
 * state field tracks the panel: 3 is collapsed, 2 is animating and 1 is expanded. Clicks read this
 * field, and ExpandListener and CollapseListener update it when their rotations start and end.
 * Expanding runs three animations together: the button rotates, the mask fades in, and the panel
 * grows out of the button centre. Collapsing plays the reverse. The animations are built on first
 * use, from the on-screen positions of the button and the panel.
 */
package cn.beldavel.ihclock.helper2;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import cn.beldavel.ihclock.R;

/**
 * Both the button and the mask route their clicks to onClick here.
 */
public final class RotateToggleHandler extends Handler implements View.OnClickListener {
	// 1 = expanded, 2 = animating, 3 = collapsed
	int state = 3;

	public ViewGroup closeView;
	Button toggleButton;
	public ViewGroup contentView;
	private Activity activity;

	private RotateAnimation rotateIn;
	private RotateAnimation rotateOut;
	private AlphaAnimation fadeIn;
	private AlphaAnimation fadeOut;
	private AnimationSet showSet;
	private AnimationSet hideSet;
	private int[] buttonLocation = null;
	private int[] contentLocation = null;

	/**
	 * Stays false until initAnimations has run once. After that, the cached animations and the
	 * positions read then are reused on every toggle.
	 */
	private boolean animReady = false;

	public RotateToggleHandler(Activity act) {
		activity = act;
		toggleButton = (Button) act.findViewById(R.id.btnToolbarOpen);
		contentView = (ViewGroup) act.findViewById(R.id.vgToolbar);
		closeView = (ViewGroup) act.findViewById(R.id.vgToolbarMask);
		toggleButton.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	/**
	 * The rotations turn 405 degrees, a full turn plus 45, about the button centre. They run 600
	 * ms, like every other animation here.
	 */
	private void initAnimations() {
		// init
		rotateIn = new RotateAnimation(0, 405, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateIn.setDuration(600L);
		rotateIn.setFillAfter(false);
		// The expand state change comes from this listener, not from onClick, so the state only
		// reaches 1 once the rotation really ends.
		rotateIn.setAnimationListener(new ExpandListener(this));

		rotateOut = new RotateAnimation(0, -405, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateOut.setDuration(600L);
		rotateOut.setFillAfter(false);
		toggleButton.startAnimation(rotateOut);
		rotateOut.setAnimationListener(new CollapseListener(this));
		fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(600L);
		fadeOut.setFillAfter(false);
		fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(600L);
		fadeIn.setFillAfter(false);
		buttonLocation = new int[2];
		contentLocation = new int[2];
		// Window coordinates give the button's offset from the panel's origin. With the button at
		// x=600, the panel at x=0 and a width of 80, the target x is 600 - 0 + 40 = 640.
		toggleButton.getLocationInWindow(buttonLocation);
		contentView.getLocationInWindow(contentLocation);
		hideSet = new AnimationSet(false);
		AlphaAnimation hideAlpha = new AlphaAnimation(1, 0);
		// No pivot is given, so the scale runs about the panel's top-left corner. The translation
		// moves that corner onto the button centre, so the panel appears to shrink into the
		// button.
		ScaleAnimation hideScale = new ScaleAnimation(1.0F, 0.1F, 1.0F, 0.1F);
		TranslateAnimation hideMove = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.ABSOLUTE,
				buttonLocation[0] - contentLocation[0] + toggleButton.getWidth()
						/ 2,
				Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.ABSOLUTE,
				buttonLocation[1] - contentLocation[1] + toggleButton.getHeight()
						/ 2);
		hideSet.addAnimation(hideAlpha);
		hideSet.addAnimation(hideScale);
		hideSet.addAnimation(hideMove);
		hideSet.setDuration(600L);
		hideSet.setFillAfter(false);

		showSet = new AnimationSet(false);
		AlphaAnimation showAlpha = new AlphaAnimation(0, 1);
		ScaleAnimation showScale = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F);
		// This mirrors hideMove: the panel starts at the button centre and moves back to its own
		// position while it grows from 0.1 to full size.
		TranslateAnimation showMove = new TranslateAnimation(Animation.ABSOLUTE,
				buttonLocation[0] - contentLocation[0] + toggleButton.getWidth()
						/ 2, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.ABSOLUTE,
				buttonLocation[1] - contentLocation[1] + toggleButton.getHeight()
						/ 2, Animation.RELATIVE_TO_SELF, 0.0F);
		showSet.addAnimation(showAlpha);
		showSet.addAnimation(showScale);
		showSet.addAnimation(showMove);
		showSet.setDuration(600L);
		// Fill-after keeps the panel at its final, full-size state once the animation ends.
		showSet.setFillAfter(true);
		animReady = true;
	}

	/**
	 * Collapses only from state 1, so calls made while collapsed or animating do nothing. With
	 * animated false, it sets the background and state at once, because no CollapseListener
	 * callback will fire.
	 */
	public final void toggle(boolean animated) {
		if (state == 1) {
			if (!animReady) {
				initAnimations();
			}
			// Any running animations are cleared first, so the new ones start from a clean
			// transform.
			contentView.clearAnimation();
			closeView.clearAnimation();
			toggleButton.clearAnimation();
			// The visibility changes come before the animations start, so the final layout is set
			// whatever the animations do.
			contentView.setVisibility(View.INVISIBLE);
			closeView.setVisibility(View.GONE);
			if (animated) {
				toggleButton.startAnimation(rotateOut);
				closeView.startAnimation(fadeOut);
				contentView.startAnimation(hideSet);
			} else {
				toggleButton.setBackgroundResource(R.drawable.btn_toolbar_open_src);
				state = 3;
			}
		}
	}

	@Override
	public final void onClick(View v) {
		if (v == toggleButton) {
			// In state 2 neither branch runs, so button taps during an animation are ignored.
			if (state == 1) {
				toggle(true);
				return;
			}
			if (state == 3) {
				if (state == 3) {
					if (!animReady) {
						initAnimations();
					}
					contentView.clearAnimation();
					closeView.clearAnimation();
					toggleButton.clearAnimation();
					// The panel and mask are made visible before their entrance animations start.
					// The state becomes 2 only through ExpandListener.onAnimationStart.
					contentView.setVisibility(View.VISIBLE);
					closeView.setVisibility(View.VISIBLE);
					toggleButton.startAnimation(rotateIn);
					closeView.startAnimation(fadeIn);
					contentView.startAnimation(showSet);
					return;
				}
			}
		} else if (v == closeView) {
			toggle(true);
		}
	}
}
