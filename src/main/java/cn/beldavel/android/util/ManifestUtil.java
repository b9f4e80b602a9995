/*
 * Queries the package and activity managers about the running app: whether a service class is
 * running, and string or integer values from the application's manifest meta-data. Lookup failures
 * are logged as warnings and reported as null.
 */
package cn.beldavel.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.beldavel.android.log.Logger;

/**
 * Android应用清单AndroidManifest.xml工具类。
 */
public final class ManifestUtil {

	/**
	 * 判断指定服务是否正在运行。
	 * @param context 应用语境。
	 * @param serviceName 服务名称。
	 * @return 服务是否正在运行。
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are checked, matched on the fully qualified class
		// name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 在应用清单的MetaData中获取字符串值。
	 * @param context 应用语境。
	 * @param key 键值。
	 * @return 字符串值。
	 */
	public static String getMetaDataString(Context context, String key) {
		String value = null;
		PackageManager manager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest without meta-data leaves metaData null; the resulting exception is caught
			// and null is returned.
			value = appInfo.metaData.getString(key);
		} catch (Exception e) {
			Logger.logWarning("Couldn't find meta data string: " + key);
		}
		return value;
	}

	/**
	 * 在应用清单的MetaData中获取数字值。
	 * @param context 应用语境。
	 * @param key 键值。
	 * @return 数字值。
	 */
	public static Integer getMetaDataInt(Context context, String key) {
		Integer value = null;
		PackageManager manager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for an absent key, so null comes back only when the lookup
			// throws, not when the key is merely missing.
			value = appInfo.metaData.getInt(key);
		} catch (Exception e) {
			Logger.logWarning("Couldn't find meta data string: " + key);
		}
		return value;
	}
}
