/*
 * Shows partner user search results in SocialAddFriendPartnerActivity and records how many users
 * were found under SettingKey.CONTACT_IN_IHOLD_AMOUNT. Other codes go to the base handler.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihold.entity.MoUser;

final class PartnerSearchResultCallback extends JsonResponseHandler<MoUser> {
	final SocialAddFriendPartnerActivity activity;

	PartnerSearchResultCallback(SocialAddFriendPartnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		activity.dismissProgress();
		if (result.code.equals("")) {
			activity.users.clear();
			if ((result.list != null) && (result.list.size() != 0)) {
				activity.users.addAll(result.list);
				// The stored amount is this reply's list size, e.g. 12 for 12 users. An empty
				// reply leaves the stored value unchanged.
				SettingStore.saveInt(
						SettingKey.CONTACT_IN_IHOLD_AMOUNT,
						result.list.size());

				// Unlike PartnerSearchCallback, this resizes the list only when users were found.
				activity.resizeListView(activity.resultList, activity.users);
			} else {
				// When nothing is found, the user gets a no-match toast and the empty text
				// replaces the result list.
				UiUtil.showToast("没有找到匹配用户！");
				activity.resultList.setVisibility(View.GONE);
				activity.emptyText.setVisibility(View.VISIBLE);
			}
			activity.userAdapter.notifyDataSetChanged();
		} else {
			super.handleResult(result);
		}
	}
}
