/*
 * Shows a page of user search results in SocialAddFriendActivity. It appends the page to users,
 * sets the load-more footer and writes the result count text. The adapter is redrawn after every
 * reply.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoUser;

final class SearchUserCallback extends JsonResponseHandler<MoUser> {
	private final int mode;
	final SocialAddFriendActivity activity;

	SearchUserCallback(SocialAddFriendActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		activity.hideKeyboard(activity.searchEdit);
		activity.dismissProgress();
		// Stays "0" unless a non-empty page carries a nonzero rowCount, so errors and empty pages
		// show 0.
		String count = "0";
		if (result.code.equals("")) {
			if (result.list != null && result.list.size() != 0) {
				// a short page means there is nothing more to load
				if (result.list.size() < 10)
					activity.loadMoreBar.hideFooter();
				else
					activity.loadMoreBar.showFooter();

				activity.noticeLayout.setVisibility(View.GONE);
				activity.resultList.setVisibility(View.VISIBLE);

				// Both branches of the index give users.size(), so the page is always added at the
				// end.
				activity.users.addAll(
						activity.users.size() != 0 ?  activity.users.size() : 0,
						result.list);

				if (result.rowCount != null && result.rowCount != 0)
					count = result.rowCount.toString();
			} else {
				// Mode 0 shows the not-found message, and any other mode shows a toast saying
				// there is no more.
				if (mode == 0)
					UiUtil.showToastRes(R.string.social_common_not_found_friend);
				else
					UiUtil.showToast("没有更多的了！");

				activity.loadMoreBar.hideFooter();
			}
		} else {
			// Errors show the server message directly and do not use the base handler.
			UiUtil.showToast(result.message);
		}
		activity.resultCountText.setText(count);
		activity.userAdapter.notifyDataSetChanged();
	}
}
