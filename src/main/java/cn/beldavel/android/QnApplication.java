/*
 * Startup point that wires the app's shared services and the reflection metadata that BaseDomain's
 * JSON parsing and serialization read through the static instance. onCreate runs in a fixed order:
 * device tag, database manager, crash handler, class scan into tables, setting cache, executor,
 * then resending crash reports. onTerminate closes the database and shuts the executor down. Each
 * table's fields map goes from a lowercase column name to a FieldInfo whose FieldType is picked
 * from the field's Java type. The static getters lazily cache SettingStore values read through
 * instance, so they work only after onCreate has set it.
 */
package cn.beldavel.android;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.beldavel.android.async.CrashHandler;
import cn.beldavel.android.async.ExecutorHelper;
import cn.beldavel.android.db.DbDomain;
import cn.beldavel.android.db.QnDbManager;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.mapping.FieldInfo;
import cn.beldavel.android.mapping.FieldType;
import cn.beldavel.android.mapping.TableInfo;
import cn.beldavel.android.entity.QnLocation;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.ApiRequest;
import cn.beldavel.android.util.EntityReflector;
import cn.beldavel.ihold.entity.MoUserSetting;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;

/**
 * Application that publishes itself in a static field on create. It builds a map, keyed by
 * lowercase table name, to a TableInfo for every class under cn.beldavel. whose direct superclass is
 * BaseDomain or DbDomain.
 */
public class QnApplication extends Application {

	/**
	 * Null until onCreate runs; BaseDomain reaches the tables map through this field.
	 */
	public static QnApplication instance;
	public static long bootTime = 0;
	public static long syncTime = 0;
	/**
	 * Milliseconds that adjustTime adds; at the default of 0, adjustTime returns an equal time.
	 */
	public static long timeOffset = 0;

	protected QnDbManager dbManager;

	protected ApiRequest locationHelper;

	/**
	 * Returns a new Date and leaves the argument unchanged; an offset of 5000 moves a time five
	 * seconds later. The argument must be non-null.
	 */
	public static Date adjustTime(Date oTime) {
		return new Date(oTime.getTime() + timeOffset);
	}

	/**
	 * Reads SettingStore.getMacAddress on first use and caches the result; a null or empty cached
	 * value is read again on the next call.
	 */
	public static String getAppKey() {
		if (app_key == null || app_key.equals(""))
			app_key = SettingStore.getMacAddress(instance);
		return app_key;
	}
	public final QnDbManager getDbManager() {
		return dbManager;
	}

	/**
	 * Filled once in onCreate and keyed by lowercase table name; a lookup for a class the scan did
	 * not register returns null.
	 */
	public Map<String, TableInfo> tables;

	/**
	 * Only a null cache triggers a read from SettingStore.getAppId, so once a value is returned it
	 * is kept for the process.
	 */
	public static Long getAppId() {
		if (userId == null)
			userId = SettingStore.getAppId(instance);
		return userId;
	}

	/**
	 * Cached from SettingStore.getAppBranch and read again only while the cache is null.
	 */
	public static String getSessionToken() {
		if (sessionToken == null)
			sessionToken = SettingStore.getAppBranch(instance);
		return sessionToken;
	}

	public static void onInitialized() {
	}

	/**
	 * Cached from SettingStore.getDeviceId2; null or empty triggers another read.
	 */
	public static String getChannel() {

		if (channel == null || channel.equals(""))
			channel = SettingStore.getDeviceId2(instance);
		return channel;
	}

	/**
	 * Cached from SettingStore.getAndroidId; null or empty triggers another read.
	 */
	public static String getSubDeviceCode() {

		if (deviceId == null || deviceId.equals(""))
			deviceId = SettingStore.getAndroidId(instance);
		return deviceId;
	}

	public void onUserSettingsLoaded(List<MoUserSetting> settings) {

	}

	public final ApiRequest getLocationHelper() {
		return locationHelper;
	}

	/**
	 * This implementation has no location and returns null.
	 */
	public QnLocation getLocation() {
		return null;
	}

	// 加载
	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate() {

		super.onCreate();

		// Assigned before anything else in onCreate so the static getters and BaseDomain can reach
		// this application.
		instance = (QnApplication) getApplicationContext();

		String deviceTag = SettingStore.getServiceUrl(this);
		DeviceInfo.deviceTag = deviceTag;

		dbManager = new QnDbManager(this);

		// 初始化日志，崩溃
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		// Created before the try so it is non-null even when the package lookup or class listing
		// fails; in that case the log line after the try reports 0 tables.
		tables = new HashMap<String, TableInfo>();
		try {

			// 扫描 dex 中的领域类，建立表和字段映射
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);

			// Enumerates every class in the installed package. Only names starting with cn.beldavel.
			// are loaded.
			Enumeration<String> enumeration = getClassNames(appInfo.sourceDir);

			while (enumeration.hasMoreElements()) {

				String className = enumeration.nextElement();

				// indexOf == 0 is a prefix test: cn.beldavel.ihold.X passes, while a name that
				// contains the prefix only later does not.
				if (className.indexOf("cn.beldavel.") == 0) {
					Class clazz = null;
					Class superClass = null;

					// Passing true runs each class's static initializers while it loads; a
					// ClassNotFoundException is logged and the class skipped.
					try {
						// 加载类
						clazz = Class.forName(className, true, getClass().getClassLoader());
						// 获取超类
						superClass = clazz.getSuperclass();
					} catch (ClassNotFoundException e) {
						Logger.logException(e);
					}

					// Interfaces and Object report a null superclass, so they are skipped here as
					// well.
					if (clazz == null || superClass == null) {
						continue;
					}

					// DbDomain itself is never registered as a table.
					if (clazz.equals(DbDomain.class))
						continue;

					// Only direct subclasses count: a class that extends a subclass of BaseDomain
					// is skipped.
					if (!superClass.equals(BaseDomain.class) && !superClass.equals(DbDomain.class))
						continue;

					// 获取字段属性信息
					TableInfo table = new TableInfo();
					table.parserClass = clazz;
					table.tableName = EntityReflector.getTableName(clazz);
					// True for DbDomain subclasses and false for BaseDomain ones.
					table.enabled = superClass.equals(DbDomain.class);

					Map<String, FieldInfo> fields = new HashMap<String, FieldInfo>();

					List<Field> dbFields = EntityReflector.getDbFields(clazz);
					for (Field field : dbFields) {

						FieldInfo info = new FieldInfo();

						Class fieldType = field.getType();

						// BaseDomain.toJSON reads through this Field without calling setAccessible
						// itself, so private fields depend on this call.
						field.setAccessible(true);
						try {

							Column column = field.getAnnotation(Column.class);
							info.name = (column != null) ? column.name() : field.getName();

							// index gets the Column length with negatives clamped to 0, e.g. -1
							// becomes 0; a field without Column gets 0.
							Integer len = 0;
							column = field.getAnnotation(Column.class);
							if (column != null) {
								len = column.length();
								if (len < 0)
									len = 0;
							}

							info.index = len;

							column = field.getAnnotation(Column.class);
							// Without a Column annotation the field is not nullable.
							info.enabled = (column != null) ? column.nullable() : false;

							info.field = field;

							// Boxed and primitive forms map to the same type. Date matches only
							// java.util.Date exactly, so java.sql.Date falls through to its own
							// SQLDATE branch.
							if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class))
								info.type = FieldType.BOOLEAN;
							else if (fieldType.equals(Byte.class) || fieldType.equals(byte.class))
								info.type = FieldType.BYTE;
							else if (fieldType.equals(Date.class))
								info.type = FieldType.DATE;
							else if (fieldType.equals(java.sql.Date.class))
								info.type = FieldType.SQLDATE;
							else if (fieldType.equals(Double.class) || fieldType.equals(double.class))
								info.type = FieldType.DOUBLE;
							else if (fieldType.equals(Character.class) || fieldType.equals(char.class))
								info.type = FieldType.CHARACTER;
							else if (fieldType.equals(Float.class) || fieldType.equals(float.class))
								info.type = FieldType.FLOAT;
							else if (fieldType.equals(Integer.class) || fieldType.equals(int.class))
								info.type = FieldType.INTEGER;
							else if (fieldType.equals(Long.class) || fieldType.equals(long.class))
								info.type = FieldType.LONG;
							else if (fieldType.equals(String.class))
								info.type = FieldType.STRING;
							else if (fieldType.equals(Bitmap.class))
								info.type = FieldType.BITMAP;
							else if (List.class.isAssignableFrom(fieldType)) {
								// The element class comes only from a first type argument that is
								// a plain Class; a raw List or List<? extends X> leaves temp null.
								Class temp = null;
								Type gt = field.getGenericType();
								if (gt instanceof ParameterizedType) {
									ParameterizedType pt = (ParameterizedType) gt;
									Type[] types = pt.getActualTypeArguments();
									if (types.length > 0) {
										if (types[0] instanceof Class) {
											temp = (Class) types[0];
										}
									}
								}

								// columnName holds the element's table name, which BaseDomain uses
								// to find the class to build for each element.
								if (temp != null && temp.getSuperclass() != null
										&& (temp.getSuperclass().equals(BaseDomain.class) || temp.getSuperclass()
												.equals(DbDomain.class))) {

									info.type = FieldType.DOMAINS;
									info.columnName = EntityReflector.getTableName(temp);
								} else {
									// Non-domain lists are marked not nullable; List<String>
									// becomes STRINGS and anything else OTHERS, which neither
									// BaseDomain switch handles.
									info.enabled = false;
									if (temp != null && temp.equals(String.class))
										info.type = FieldType.STRINGS;
									else
										info.type = FieldType.OTHERS;
								}

								// 接口等类型的 superClass 为null
							} else if (!fieldType.isPrimitive() && fieldType.getSuperclass() != null
									&& (fieldType.getSuperclass().equals(DbDomain.class)||fieldType.getSuperclass().equals(BaseDomain.class))) {
								// columnName again names the table of the nested object's class.
								info.type = FieldType.DOMAIN;
								info.columnName = EntityReflector.getTableName(fieldType);
							} else
								info.type = FieldType.OTHER;

							// Fields whose names differ only in case share one key, and the later
							// one replaces the earlier; BaseDomain lowercases JSON keys to match.
							fields.put(info.name.toLowerCase(), info);

						} catch (IllegalArgumentException e) {
							Logger.logException(e);
						}

					}

					table.fields = fields;
					tables.put(table.tableName.toLowerCase(), table);
				}
			}

		} catch (IOException e) {
			Logger.logException(e);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException(e);
		}
		// Logged on every path, including after a failed scan.
		Logger.logInfo(tables.size() + " table reflect initialized.");

		SettingStore.initCache();

		ExecutorHelper.createExecutor();

		// Sent once the tables, the setting cache and the executor exist, since sending reads the
		// settings.
		crashHandler.resendReports();

	}

	/**
	 * Names of the classes in the app's dex file. On a JVM host, where there is no dex file to
	 * read, the names of the classes found on the class path beside this class.
	 */
	private Enumeration<String> getClassNames(String sourceDir) throws IOException {
		// A RuntimeException from the DexFile constructor selects the class-path fallback, and on
		// that path sourceDir is not used.
		try {
			DexFile dexFile = new DexFile(sourceDir);
			try {
				// The entries are copied into a list before the finally block closes the dex file,
				// so the returned enumeration stays readable.
				return Collections.enumeration(Collections.list(dexFile.entries()));
			} finally {
				dexFile.close();
			}
		} catch (RuntimeException e) {
			List<String> names = new ArrayList<String>();
			URL url = QnApplication.class.getResource("QnApplication.class");
			// Stripping this suffix from the class file path leaves the class-path root, e.g.
			// /build/classes/cn/beldavel/android/QnApplication.class gives /build/classes/.
			String suffix = QnApplication.class.getName().replace('.', '/') + ".class";
			// When loaded from a jar, every entry of that jar is listed.
			if ("jar".equals(url.getProtocol())) {
				Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
				while (entries.hasMoreElements()) {
					addClassName(names, entries.nextElement().getName());
				}
			} else {
				// Decoded so escaped characters such as %20 become the real path characters.
				String path = URLDecoder.decode(url.getPath(), "UTF-8");
				collectClassNames(new File(path.substring(0, path.length() - suffix.length())), "", names);
			}
			return Collections.enumeration(names);
		}
	}

	/**
	 * Walks the tree depth-first; prefix carries the slash path relative to the root, and a null
	 * listFiles result ends the loop.
	 */
	private static void collectClassNames(File dir, String prefix, List<String> names) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory())
				collectClassNames(files[i], prefix + files[i].getName() + "/", names);
			else
				addClassName(names, prefix + files[i].getName());
		}
	}

	/**
	 * Removes the six characters of .class and turns slashes into dots, e.g.
	 * cn/beldavel/R$style.class becomes cn.beldavel.R$style, a form Class.forName accepts.
	 */
	private static void addClassName(List<String> names, String path) {
		if (path.endsWith(".class"))
			names.add(path.substring(0, path.length() - 6).replace('/', '.'));
	}

	// 结束
	@Override
	public void onTerminate() {

		// Guards the case where onCreate never reached the database manager.
		if (dbManager != null) {
			dbManager.closeDB();
		}

		ExecutorHelper.shutdown();

		super.onTerminate();

	}

	/**
	 * Caches behind the static getters; all start null, so the first getter call reads from
	 * SettingStore.
	 */
	private static Long userId = null;
	private static String channel = null;
	private static String sessionToken = null;
	private static String deviceId = null;
	private static String app_key = null;

}
