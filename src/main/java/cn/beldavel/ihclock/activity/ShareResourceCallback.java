/*
 * Loads the shareable resource list into SocialChatDetailActivity after closing the progress
 * dialog. It refreshes the adapter and shows a toast when no resources are available.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoShareResource;

final class ShareResourceCallback extends JsonResponseHandler<MoShareResource> {
	final SocialChatDetailActivity activity;

	ShareResourceCallback(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoShareResource> result) {
		this.activity.dismissProgress();
		if (result.code.equals("")) {
			// Replaces the whole resource list; on error the old list stays and the error is
			// shown.
			this.activity.resources.clear();
			this.activity.resources.addAll(result.list);
			this.activity.resourceAdapter.notifyDataSetChanged();
			// The count is read from the adapter after the refresh, so an empty reply shows the
			// no-resource toast.
			if (this.activity.resourceAdapter.getCount() == 0) {
				UiUtil.showToastRes(R.string.no_share_resource);
			}
		} else {
			super.handleResult(result);
		}
	}
}
