/*
 * Shows partner user search results in SocialAddFriendPartnerActivity. It replaces users with the
 * returned list. When nothing comes back it shows a toast saying no matching user was found and
 * swaps the list for the empty text.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihold.entity.MoUser;

final class PartnerSearchCallback extends JsonResponseHandler<MoUser> {
	final SocialAddFriendPartnerActivity activity;

	PartnerSearchCallback(SocialAddFriendPartnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		activity.dismissProgress();
		if (result.code.equals("")) {
			// Cleared first, so a new search never mixes with earlier results.
			activity.users.clear();
			if ((result.list != null) && (result.list.size() != 0)) {
				activity.users.addAll(result.list);
			} else {
				UiUtil.showToast("没有找到匹配用户！");
				activity.resultList.setVisibility(View.GONE);
				activity.emptyText.setVisibility(View.VISIBLE);
			}
			// The list is resized in both cases, after users is filled or left empty.
			activity.resizeListView(activity.resultList,
					activity.users);
			activity.userAdapter.notifyDataSetChanged();
		} else {
			super.handleResult(result);
		}
	}
}
