/*
 * A clickable text span owned by a RegisterActivity: a tap opens a fixed custom-scheme URI through
 * that activity, and its drawing is restyled.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.beldavel.ihclock.R;

final class AgreementLinkSpan extends ClickableSpan {
	final RegisterActivity activity;

	AgreementLinkSpan(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("ihclock://agreement/"));
		this.activity.startActivity(intent);
	}

	@Override
	public final void updateDrawState(TextPaint p) {
		// The base call applies the default link color and underline first; both are then
		// overridden with the white resource and no underline.
		super.updateDrawState(p);
		p.setColor(this.activity.getResources().getColor(R.color.white));
		p.setUnderlineText(false);
	}
}
