/*
 * Response handler for MoRemind results that only logs result.message as an error when result.code
 * is not the empty string.
 */
package cn.beldavel.ihclock.helper;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoRemind;

final class ReadRemindCallback extends JsonResponseHandler<MoRemind> {

	@Override
	public final void handleResult(ApiResult<MoRemind> result) {
		if (!(result.code).equals("")) {
			Logger.logError("readRemind Error:" + result.message);
		}
	}
}
