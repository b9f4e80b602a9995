/*
 * Touch handler for LoginActivity's password field. A press stores its raw x position in the
 * activity's mode field. A release at least 50px away horizontally switches the field between
 * plain and masked text. The initialized field records which of the two is shown.
 */
package cn.beldavel.ihclock.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

final class PasswordToggleTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	PasswordToggleTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		int action = event.getAction();
		int x = (int) event.getRawX();
		switch (action) {
		// Action 0 is ACTION_DOWN; focusing the field and moving the cursor to the end happen only
		// when the touched view is the password field.
		case 0:
			this.activity.mode = x;
			if (v == this.activity.passwordInput) {
				this.activity.passwordInput.requestFocus();
				Editable etext = this.activity.passwordInput.getText();
				Selection.setSelection(etext, etext.length());
			}
			break;

		case 1:
			// A horizontal swipe of at least 50px toggles password visibility
			int diff = this.activity.mode - x;
			// Down at 300 and up at 260 gives a diff of 40, so nothing toggles and returning false
			// lets the view handle the tap; up at 240 gives 60 and toggles.
			if ((diff < 50) && (diff > -50)) {
				result = false;
				break;
			}
			if (!this.activity.initialized) {
				this.activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				this.activity.initialized = true;
			} else {
				this.activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				this.activity.initialized = false;
			}
			Editable etext = this.activity.passwordInput.getText();
			Selection.setSelection(etext, etext.length());
			break;

		default:
			// Other actions, such as moves, return false so the view still processes them.
			result = false;
		}

		return result;
	}

}
