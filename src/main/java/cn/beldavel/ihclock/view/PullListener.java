/*
 * Two callbacks, one to load more rows and one to refresh the content.
 */
package cn.beldavel.ihclock.view;

public interface PullListener {
	public void onLoadMore();

	public void onRefresh();
}
