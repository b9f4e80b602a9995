/*
 * Receives the response to a crash-report upload and ignores its result, so delivery is not
 * confirmed anywhere.
 */
package cn.beldavel.android.async;

import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;

final class CrashReportCallback extends
		JsonResponseHandler<BaseDomain<?>> {
	final CrashHandler crashHandler;

	CrashReportCallback(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public void handleResult(ApiResult<BaseDomain<?>> result) {
	}
}
