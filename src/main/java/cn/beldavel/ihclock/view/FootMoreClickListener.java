/*
 * Forwards a click on the list footer to the bar's load-more listener, and does nothing when none
 * is set.
 */
package cn.beldavel.ihclock.view;

import android.view.View;

final class FootMoreClickListener implements View.OnClickListener{

	final ListFootMoreBar bar;
	
	FootMoreClickListener(ListFootMoreBar b) {
		bar = b;
	}
	
	@Override
	public void onClick(View v) {
		if(bar.loadMoreListener!=null){
			bar.loadMoreListener.loadMore();
		}
	}
	
}
