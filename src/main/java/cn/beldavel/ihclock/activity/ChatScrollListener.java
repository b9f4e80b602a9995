/*
 * Scroll listener that loads earlier chat contents when a touch-started scroll reaches the first
 * row while the list footer is shown.
 */
package cn.beldavel.ihclock.activity;

import android.widget.AbsListView;

final class ChatScrollListener implements AbsListView.OnScrollListener {
	final SocialChatDetailActivity activity;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// load older messages once the user has scrolled up to the top
		if ((this.activity.userScrolling) && (firstVisibleItem == 0)
				&& (this.activity.chatList.isFooterShown())) {
			// Cleared before loading, so one drag triggers at most one load until a new touch
			// scroll sets it again.
			this.activity.userScrolling = false;
			this.activity.loadEarlierContents();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only touch scrolling sets the flag, so setSelection calls made by code never load on
		// their own.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			this.activity.userScrolling = true;
	}

	ChatScrollListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}
}
