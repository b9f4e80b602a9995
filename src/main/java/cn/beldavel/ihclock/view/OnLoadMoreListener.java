package cn.beldavel.ihclock.view;

/**
 * 按需加载更多数据的监听器
 *
 */
public interface OnLoadMoreListener {

	/**
	 * 加载更多
	 */
	void loadMore();
}
