package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoShareResource;

final class ShareResourceCallback extends JsonResponseHandler<MoShareResource> {
	final SocialChatDetailActivity activity;

	ShareResourceCallback(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MoShareResource> result) {
		this.activity.hideLoading();
		if (result.code.equals("")) {
			// Replaces the whole resource list; on error the old list stays and no message is
			// shown.
			this.activity.shareResources.clear();
			this.activity.shareResources.addAll(result.list);
			this.activity.shareResourceAdapter.notifyDataSetChanged();
		}
	}
}
