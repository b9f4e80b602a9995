package cn.beldavel.ihclock.activity;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final SocialChatDetailActivity activity;

	@Override
	public void onClick(View v) {
		// The same access$1800 step that ChatScrollListener triggers at the top of the list.
		SocialChatDetailActivity.access$1800(this.activity);
	}

	LoadMoreClickListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}
}
