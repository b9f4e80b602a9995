/*
 * Receives a login URL as a message and opens PartnerLoginActivity with that URL and the site id.
 * The result is expected under request code 4.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;

import cn.beldavel.android.async.MessageDispatcher;

final class PartnerLoginCallback2 extends MessageDispatcher {
	private final long siteId;
	final SocialAddFriendActivity activity;

	PartnerLoginCallback2(SocialAddFriendActivity activity, long siteId) {
		this.activity = activity;
		this.siteId = siteId;
	}

	@Override
	public final void onMessage(Object message) {
		// The message must be a String, and any other type throws ClassCastException.
		String url = (String) message;
		Intent intent = new Intent(activity, PartnerLoginActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("siteId", this.siteId);
		activity.dismissProgress();
		activity.startActivityForResult(intent, 4);
	}
}
