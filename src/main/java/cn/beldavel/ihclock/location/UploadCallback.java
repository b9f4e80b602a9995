/*
 * Handles the upload reply: an empty result code counts as success and stamps the upload time, any
 * other code logs the message, and the location is saved in both cases.
 */
package cn.beldavel.ihclock.location;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoUserGeo;

import java.util.Date;

final class UploadCallback extends JsonResponseHandler<MoUserGeo> {
	final LocationHandler handler2;

	UploadCallback(LocationHandler handler) {
		handler2 = handler;
	}

	@Override
	public final void handleResult(ApiResult<MoUserGeo> result) {
		// 如果上传成功
		if (result.code.equals("")) {
			// This time starts the 24-hour window in which LocationHandler saves instead of
			// uploading.
			LocationService.currentLocation.uploadTime = new Date();
		} else
			Logger.logError(result.message);
		LocationService.currentLocation.save();
	}
}
