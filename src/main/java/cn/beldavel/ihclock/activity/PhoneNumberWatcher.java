/*
 * Text watcher on DialogFastBindActivity's phone input that removes a last character outside
 * '0'–'9' and shows a fixed toast.
 */
package cn.beldavel.ihclock.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.beldavel.android.util.UiUtil;

final class PhoneNumberWatcher implements TextWatcher {
	final DialogFastBindActivity activity;

	PhoneNumberWatcher(DialogFastBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		try {
			String str = s.toString();
			// Empty text makes substring throw, and the catch swallows it, so clearing the field
			// is allowed.
			String lastChar = str.substring(str.length() - 1, str.length());
			char[] nChar = lastChar.toCharArray();
			// Only digits are accepted; drop the last typed character otherwise
			if ((nChar[0] < '0') || (nChar[0] > '9')) {
				// Deleting inside afterTextChanged makes the watcher run again on the shorter
				// text, where the new last character is checked.
				s.delete(str.length() - 1, str.length());
				UiUtil.showToast("禁止输入非法手机号");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
