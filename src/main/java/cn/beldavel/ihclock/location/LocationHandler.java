/*
 * Handles the status codes LocationService posts, on the handler's thread. Code 5 notifies each
 * listener and then saves or uploads the current location, and 9 reschedules the 30-second
 * refresh. The other codes walk the listener list.
 */
package cn.beldavel.ihclock.location;

import android.os.Handler;
import android.os.Message;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.LocationApi;

/**
 * 手表的定位信息处理，通过网络返回这些信息
 */
final class LocationHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1){
			for (LocationListener l : LocationService.listeners) 
			{
			}
		} else if (msg.what == 2) {
			if (LocationService.pendingLocation != null) {
				String loc = LocationService.pendingLocation.location;
				for (LocationListener l : LocationService.listeners) {
				}
			}
			
		} else if (msg.what == 3) {
			for (LocationListener l : LocationService.listeners) {
				try {
					int failCount = LocationService.failCount;
					int maxFailures = LocationService.maxFailures;
					int retryDelay = LocationService.retryDelayMillis;
				} catch (Exception err) {
					Logger.logException(err);
				}
			}
		} else if (msg.what == 4 || msg.what == 6) {
			for (LocationListener l : LocationService.listeners) 
			{
				try {
					// Code 6 is sent by startLocation when offline, 4 by onTimeOut after
					// maxFailures timeouts.
					String errMsg = msg.what == 6 ? UiUtil
							.getString(R.string.location_never_network)
							: UiUtil.getString(R.string.location_never);
				} catch (Exception err) {
					Logger.logException(err);
				}
			}
		} else if (msg.what == 5) {
			for (LocationListener l : LocationService.listeners) {
				try {
					l.onUpdate();
				} catch (Exception err) {
					Logger.logException(err);
				}
				// 判断是否需要应该上传地址
			}
			// Uploads when no upload time is recorded or the last upload is more than 24 hours
			// (86,400,000 ms) older than the fix, and otherwise only saves locally. For example, a
			// fix 25 hours after the last upload is uploaded, and UploadCallback saves it once the
			// server answers.
			if (LocationService.currentLocation.uploadTime != null
					&& LocationService.currentLocation.locTime.getTime()
							- LocationService.currentLocation.uploadTime
									.getTime() <= (24 * 60 * 60 * 1000)) {
				LocationService.currentLocation.save();
			} else {
				LocationApi.uploadLocation(LocationService.currentLocation,
						new UploadCallback(this));
			}
		} else if (msg.what == 9){
			// Removing first keeps one pending refresh, so message 9 and RefreshRunnable form a
			// repeating 30-second cycle that startService begins.
			LocationService.handler.removeCallbacks(LocationService.refreshRunnable);
			LocationService.handler.postDelayed(LocationService.refreshRunnable, 30*1000);
		}
	}
}
