/*
 * Loads the "url" intent extra in a web view with JavaScript enabled, logs that url, and hands
 * page events to a PartnerWebViewClient built with this activity and type byte 0.
 */
package cn.beldavel.ihclock.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.ihclock.R;

public class PartnerLoginActivity extends IHClockActivity {
	
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String url = getIntent().getStringExtra("url");

		Logger.logDebugWithTag("WeiboLogin", url);
		
		setContentView(R.layout.social_web_login);
		webView = (WebView)findViewById(R.id.social_web_login);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.loadUrl(url);
		webView.setWebViewClient(new PartnerWebViewClient(this, (byte) 0));
	}

}
