/*
 * Stores key/value settings as Setting records looked up by code. An optional in-memory map,
 * enabled by initCache, caches the records it finds. Typed save methods turn values into strings,
 * and the matching getters parse them back, using the key's default when no record exists. Other
 * methods read manifest meta-data with fallbacks. The device identifier getters save each nonempty
 * value and return the last saved one when the live value comes back empty.
 */
package cn.beldavel.android.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.entity.Setting;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.ManifestUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class SettingStore extends DeviceInfo {
	/**
	 * Stays null until initCache runs, and until then every lookup goes to the database.
	 */
	public static Map<String, Setting> settingCache;

	private static Setting findSetting(String code) {
		Setting setting = null;
		// A cache hit skips the database; a code with no record is never cached, so each lookup of
		// it queries again.
		if (settingCache != null && settingCache.containsKey(code)) {
			setting = settingCache.get(code);
		} else {
            setting = Setting.querySingle(Setting.class, "code=?", new String[]{code});
			if (setting != null && settingCache != null) {
				settingCache.put(setting.code, setting);
			}
		}

		return setting;
	}

	/**
	 * Updates the existing record for the code, or creates one, stamps the modification time and
	 * saves it, then refreshes the cache when caching is enabled.
	 */
	private static Setting saveSetting(String code, String value) {
		Logger.logInfo("Save Setting: " + code + " - " + value);

		Setting setting = findSetting(code);
		if (setting == null) {
			setting = new Setting();
			setting.code = code;
		}
		setting.value = value;
		setting.modifyTime = new Date();
		setting.save();

		if (settingCache != null) {
			settingCache.put(setting.code, setting);
		}

		return setting;
	}

    /**
     * 如果 context 为空，则为 QnApplication.instance
     */
    public static String getDbHelperClass(Context context) {
        String dbHelperClass = ManifestUtil.getMetaDataString(context == null ? QnApplication.instance : context, "QN_DB_HELPER_CLASS");
        return dbHelperClass == null ? "" : dbHelperClass;
    }


	public static void initCache() {
		// Replaces any earlier map, so entries cached before this call are dropped.
		settingCache = new HashMap<String, Setting>();
	}

	/**
	 * save setting
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            value
	 */
	public static void saveInt(SettingKey key, int value) {
		saveSetting(key.getCode(), Integer.toString(value));
	}
	
	public static void saveLong(SettingKey key, long value) {
		saveSetting(key.getCode(), Long.toString(value));
	}

	public static void saveString(SettingKey key, String value) {
		saveSetting(key.getCode(), value);
	}

	public static void saveDate(SettingKey key, Date value) {
		// A null date is stored as the marker "NULL"; anything else is stored as epoch
		// milliseconds in decimal, for example 1000 becomes "1000".
		saveSetting(key.getCode(),
				value == null ? "NULL" : Long.toString(value.getTime()));
	}
	
	public static void saveBoolean(SettingKey key, boolean value) {
		saveSetting(key.getCode(), value ? "1" : "0");
	}

	/**
	 * get setting
	 * 
	 * @param key
	 *            key
	 * @return setting from db or default value of the key
	 */
	public static boolean getBoolean(SettingKey key) {
		// Only the exact string "1" reads as true, so a stored "true" or "0" both give false.
		boolean value = false;
		Setting setting = findSetting(key.getCode());
		if (setting == null)
			value = "1".equals(key.getDefaultValue()) ? true : false;
		else
			value = "1".equals(setting.value) ? true : false;
		return value;
	}
	
	public static Date getDate(SettingKey key) {
		Date value;
		Setting setting = findSetting(key.getCode());
		// The key's default must be non-null here, because equals is called on it; a stored "NULL"
		// returns null.
		if (setting == null)
			value = key.getDefaultValue().equals("NULL") ? null : new Date(
					Long.parseLong(key.getDefaultValue()));
		else
			value = "NULL".equals(setting.value) ? null : new Date(
					Long.parseLong(setting.value));
		return value;
	}

	public static byte getByte(SettingKey key) {
		byte value;
		Setting setting = findSetting(key.getCode());
		// Parsing throws NumberFormatException on text that is not a number or is outside -128 to
		// 127; for example "200" throws.
		if (setting == null)
			value = Byte.parseByte(key.getDefaultValue());
		else
			value = Byte.parseByte(setting.value);
		return value;
	}

	public static int getInt(SettingKey key) {
		int value;
		Setting setting = findSetting(key.getCode());
		// Both the stored value and the default must be a decimal int, or parseInt throws.
		if (setting == null)
			value = Integer.parseInt(key.getDefaultValue());
		else
			value = Integer.parseInt(setting.value);
		return value;
	}
	
	/**
	 * 默认返回"LocalAppDB"
	 * 如果 context 为空，则为 QnApplication.instance
	 */
	public static String getDbName(Context context) {
		String dbName = ManifestUtil.getMetaDataString(context == null ? QnApplication.instance : context, "QN_DB_NAME");
		return dbName == null ? "LocalAppDB" : dbName;
	}

	/**
	 * 如果 context 为空，则为 QnApplication.instance
	 */
	public static int getDbVersion(Context context) {
		Integer dbVersion = ManifestUtil.getMetaDataInt(context == null ? QnApplication.instance : context, "QN_DB_VERSION");
		// Missing meta-data and an explicit 0 both give version 1, while a value of 3 stays 3.
		return (dbVersion == null || dbVersion == 0) ? 1 : dbVersion;
	}
	
	
	
	/**
	 * 如果 context 为空，则为 QnApplication.instance
	 */
	public static String getServiceUrl(Context context) {
		String dbName = ManifestUtil.getMetaDataString(context == null ? QnApplication.instance : context, "QN_NT_SERVICE_URL");
		return dbName == null ? "http://api.app.example/service/" : dbName;
	}

	/**
	 * 如果 context 为空，则为 QnApplication.instance
	 */
	public static Long getAppId(Context context) {
		Integer appId = ManifestUtil.getMetaDataInt(context == null ? QnApplication.instance : context, "QN_APP_ID");
		// The Integer from meta-data is widened to Long, and a missing value or 0 gives 1.
		return Long.valueOf((appId == null || appId == 0) ? 1 : appId);
	}

	/**
	 * 默认返回""
	 * 如果 context 为空，则为 QnApplication.instance
	 */
	public static String getAppBranch(Context context) {
		String appBranch = ManifestUtil.getMetaDataString(context == null ? QnApplication.instance : context, "QN_APP_BRANCH");
		return appBranch == null ? "" : appBranch;
	}
	
	public static String getString(SettingKey key) {
		String value;
		Setting stingV = findSetting(key.getCode());
		if (stingV == null)
			value = key.getDefaultValue();
		else
			value = stingV.value;
		return value;
	}

	public static long getLong(SettingKey key) {
		long value;
		Setting stingV = findSetting(key.getCode());
		if (stingV == null)
			value = Long.parseLong(key.getDefaultValue());
		else
			value = Long.parseLong(stingV.value);
		return value;
	}
	
	/**
	 * 获取应用程序版本名称信息
	 * 如果 context 为空，则为 QnApplication.instance
	 */
	public static String getVersionName(Context context) {
		// A null context falls back to QnApplication.instance; any lookup failure is logged and
		// leaves the result "".
		context = context == null ? QnApplication.instance : context;

		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;

			// A null or empty versionName from the package info is normalized to "".
			if (versionName == null || versionName.length() <= 0) {
				versionName = "";
			}
		} catch (Exception e) {
			Logger.logWarning("Couldn't get app version name.");
		}

		return versionName;
	}

	/**
	 * 获取应用程序版本号信息
	 * 如果 context 为空，则为 QnApplication.instance
	 */
	public static int getVersionCode(Context context) {
		context = context == null ? QnApplication.instance : context;

		// Stays 0 when the package lookup throws.
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;

		} catch (Exception e) {
			Logger.logWarning("Couldn't get app version code.");
		}

		return versionCode;
	}

	/**
	 * 获取IMEI码
	 */
	public static String getDeviceId2(Context context) {
		context = context == null ? QnApplication.instance : context;

		String deviceId2 = cn.beldavel.android.util.DeviceInfo
				.normalizeMac(((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId());

		// An empty live id falls back to the last saved DEVICE_ID, or "" if none was saved; a
		// nonempty id is saved so it is available later.
		if (deviceId2.equals("")) {
			Setting setting = findSetting("DEVICE_ID");
			if (setting == null) {
				deviceId2 = "";
			} else {
				deviceId2 = setting.value;
			}
		} else {
			saveSetting("DEVICE_ID", deviceId2);
		}

		return deviceId2;
	}

	/**
	 * 获取Android ID码
	 */
	public static String getAndroidId(Context context) {
		context = context == null ? QnApplication.instance : context;

		String androidId = cn.beldavel.android.util.DeviceInfo
				.normalizeMac(Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID));

		// The same fallback applies under ANDROID_ID: the last saved value is used when the
		// current one comes back empty.
		if (androidId.equals("")) {
			Setting setting = findSetting("ANDROID_ID");
			if (setting == null) {
				androidId = "";
			} else {
				androidId = setting.value;
			}
		} else {
			saveSetting("ANDROID_ID", androidId);
		}

		return androidId;
	}

	/**
	 * 获取MAC地址
	 */
	public static String getMacAddress(Context context) {
		context = context == null ? QnApplication.instance : context;

		String mac = cn.beldavel.android.util.DeviceInfo
				.getMacAddress(context);

		// Each nonempty MAC is saved under MAC_ADDRESS, and that saved value is used when a later
		// lookup returns "".
		if (mac.equals("")) {
			Setting setting = findSetting("MAC_ADDRESS");
			if (setting == null) {
				mac = "";
			} else {
				mac = setting.value;
			}
		} else {
			saveSetting("MAC_ADDRESS", mac);
		}

		return mac;
	}

}
