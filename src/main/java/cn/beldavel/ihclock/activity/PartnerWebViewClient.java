/*
 * WebView client for the partner login page: ordinary URLs load in the same view, and the first
 * URL that carries either of two callback markers is returned to the caller as the activity
 * result.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PartnerWebViewClient extends WebViewClient {
	final PartnerLoginActivity activity;

	private PartnerWebViewClient(PartnerLoginActivity activity) {
		this.activity = activity;
	}

	PartnerWebViewClient(PartnerLoginActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The second marker is matched without regard to case by upper-casing the URL; the first
		// is matched exactly as written.
		if ((!url.contains("qqweibo")) && (!url.toUpperCase().contains("PTCB_SINA_L"))) {
			view.loadUrl(url);
			return true;
		}
		// A partner callback URL ends the login; hand it back to the caller
		Intent intent = new Intent();
		intent.putExtra("url", url);
		// siteId is passed on from the launching intent and defaults to 1; result code -1 is
		// RESULT_OK.
		intent.putExtra("siteId", this.activity.getIntent().getLongExtra("siteId", 1L));
		this.activity.setResult(-1, intent);
		this.activity.finish();

		return false;
	}
}
