/*
 * Shows an update prompt for a given app version and starts a version check against the server.
 * checkAppVersion posts the device parameters and hands the reply to AppVersionCallback. That
 * callback either shows the prompt through showUpdateDialog or keeps the version for later.
 */
package cn.beldavel.ihclock.helper;

import android.app.AlertDialog;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoAppVersion;

public final class AppUpdateHelper{
	public static void showUpdateDialog(final MainActivity activity, MoAppVersion version){
		AlertDialog.Builder confirm = new AlertDialog.Builder(activity);
		confirm.setTitle(R.string.update_app_title);
		confirm.setMessage(UiUtil.getFormattedString(R.string.update_app_content_template, version.versionName, version.description));
		// Not cancelable, so back or an outside tap cannot close it; one of the two buttons must
		// be pressed.
		confirm.setCancelable(false);
		confirm.setNegativeButton(R.string.update_app_later, new DismissClickListener());
		confirm.setPositiveButton(R.string.update_app_confirm, new UpdateClickListener(activity, version));
		AlertDialog dialog = confirm.create();
		dialog.show();
	}

	public static void checkAppVersion(boolean background, boolean notifyOnFailure) {
		RequestParams params = UserApi.buildDeviceParams(background);
		params.addParam("manual", notifyOnFailure?"1":"0");
		String url = DeviceInfo.deviceTag + "MOAV_CNV";
		QnApplication.instance.getLocationHelper().post(url, params, new AppVersionCallback(notifyOnFailure));
	}

}
