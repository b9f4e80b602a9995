/*
 * Tracks during scrolling whether an automatic load should happen, storing the answer in
 * bar.unused. The flag is set only when the footer is shown, no load is running, the last item is
 * on screen, auto-load is enabled in settings and a listener exists. When scrolling then goes idle
 * with the flag set, the bar's listener is asked to load more.
 */
package cn.beldavel.ihclock.view;

import android.widget.AbsListView;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.log.Logger;
import cn.beldavel.ihold.pref.PrefKey;

/**
 *滚动监听器
 *
 */
final class FootMoreScrollListener implements AbsListView.OnScrollListener{
	
	final ListFootMoreBar bar;
	
	FootMoreScrollListener(ListFootMoreBar bar){
		this.bar = bar;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(!bar.footerShown || bar.loading){
			bar.unused = false;
			return;
		}
		// The sum equals the total only when the last item is visible; for example, first item 10
		// with 5 visible items gives 15, matching a total of 15.
		if(firstVisibleItem+visibleItemCount!=totalItemCount){
			bar.unused = false;
			return;
		}else{
			boolean checkAutoLoad = SettingStore.getBoolean(PrefKey.AUTO_LOAD_MORE);
			if(!checkAutoLoad){
				bar.unused = false;
				return;
			}
		}
		// With no listener set, the flag keeps whatever value it already had.
		if(bar.loadMoreListener!=null){
			bar.unused = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState==SCROLL_STATE_IDLE){
			if(bar.unused){
				bar.loadMoreListener.loadMore();
			}
		}
		if(bar.unused && scrollState != SCROLL_STATE_IDLE){
			Logger.logError("ScrollState: "+scrollState);
		}
	}

}
