/*
 * Handles the reply to the version check, where an empty code counts as success. On success it
 * records today's date, then offers the returned version. When no version came back and a toast
 * was asked for, it reports the installed version name instead.
 */
package cn.beldavel.ihclock.helper;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.IHClockActivity;
import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihold.pref.PrefKey;
import cn.beldavel.ihold.entity.MoAppVersion;

import java.util.Date;

final class AppVersionCallback extends JsonResponseHandler<MoAppVersion> {
	private final boolean notifyOnFailure;

	AppVersionCallback(boolean notifyOnFailure) {
		this.notifyOnFailure = notifyOnFailure;
	}

	@Override
	public void handleResult(ApiResult<MoAppVersion> resultCode) {
		if (resultCode.code.equals("")){
			Date today = new Date();
			SettingStore.saveDate(PrefKey.LAST_UPLOAD_DEVICE_INFO, today);

			if (resultCode.data != null) {
				// No dialog can be built without the main activity, so the version is stored on
				// MainActivity rather than shown.
				if(IHClockActivity.mainActivity == null){
					MainActivity.pendingAppVersion = resultCode.data;
				}else{
					AppUpdateHelper.showUpdateDialog(IHClockActivity.mainActivity, resultCode.data);
				}
			}else if(notifyOnFailure){
				UiUtil.showToast(UiUtil.getFormattedString(R.string.check_latest_app, SettingStore.getVersionName(QnApplication.instance)));
			}
		}
	}
}
