package cn.beldavel.ihclock.activity;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final SocialChatDetailActivity activity;

	@Override
	public void onClick(View v) {
		// The same loadEarlierContents step that ChatScrollListener triggers at the top of the list.
		this.activity.loadEarlierContents();
	}

	LoadMoreClickListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}
}
