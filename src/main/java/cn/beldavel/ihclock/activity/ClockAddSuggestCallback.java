/*
 * Handles the server reply to saving a suggested clock setting, dismissing the progress indicator
 * first in both cases. On the empty-code path it saves the activity's clock locally, records a
 * tracking entry, shows a success toast, starts the clock service and finishes with RESULT_OK. Any
 * other code goes to the parent handler's error handling.
 */
package cn.beldavel.ihclock.activity;

import android.app.Activity;
import android.content.Intent;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClockSuggest;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihold.api.ActionTrackApi;

/**
 * 保存应用场景推荐设定时回调函数。
 * 
 */
final class ClockAddSuggestCallback extends JsonResponseHandler<MaClockSuggest> {
	final ClockAddSuggestActivity addSuggestActivity;

	ClockAddSuggestCallback(ClockAddSuggestActivity addSuggestActivity) {
		this.addSuggestActivity = addSuggestActivity;
	}

	@Override
	public final void handleResult(ApiResult<MaClockSuggest> result) {
		addSuggestActivity.dismissProgress();

		if (result.code.equals("")) {
			// The local save runs only on the success path, so a failed reply skips it.
			addSuggestActivity.clock.save();
			// 保存行为追踪。
			ActionTrackApi.saveTrack("CL_ADD", 1,
					addSuggestActivity.clock.schemeType,
					addSuggestActivity.clock.getId(), null,
					addSuggestActivity.clock.getRelateUserAmount(),
					"CT",
					"G",
					"ST",
					Long.toString(addSuggestActivity.clock.settingTime));

			UiUtil.showToastRes(R.string.clock_add_success);
			ClockHelper.startClockService(addSuggestActivity,
					(byte) 2, false);

			// An empty Intent is passed so the caller's onActivityResult gets a non-null data
			// argument.
			addSuggestActivity.setResult(Activity.RESULT_OK, new Intent());
			addSuggestActivity.finish();
		} else {
			// 父类实现基本错误提示。
			super.handleResult(result);
		}
	}
}
