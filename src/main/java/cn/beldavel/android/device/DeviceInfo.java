/*
 * Keeps static sync and endpoint values and adds six app and device parameters to a request.
 * CrashHandler uses deviceTag as the prefix of its upload path.
 */
package cn.beldavel.android.device;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.net.http.RequestParams;

public class DeviceInfo {
	public static long lastSyncTime = 0;

	public static String deviceTag;

	public static void putDeviceParams(RequestParams params) {
		params.addParam("deviceCode",
				QnApplication.getChannel());
		params.addParam("subDeviceCode",
				QnApplication.getSubDeviceCode());
		params.addParam("mac", QnApplication.getAppKey());
		params.addParam("appId", QnApplication.getAppId()
				.toString());
		params.addParam("appBranch",
				QnApplication.getSessionToken());
		params.addParam("versionCode",
				Integer.toString(SettingStore.getVersionCode(null)));
	}

}
