/*
 * Starts loading more rows only when the footer bar is shown and not already loading, so repeated
 * calls during a load start nothing new.
 */
package cn.beldavel.ihclock.view;

final class LoadMoreListener implements OnLoadMoreListener {

	final PullToRefreshAndMoreListView list;

	LoadMoreListener(PullToRefreshAndMoreListView list) {
		this.list = list;
	}

	@Override
	public void loadMore() {
		if(list.footerBar.isFooterShown() && !list.footerBar.isLoading()) {
			list.triggerLoadMore();
		}
	}
}
