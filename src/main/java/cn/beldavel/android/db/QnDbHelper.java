/*
 * Builds the SQLite schema from the table registry of the application context, which is cast to
 * QnApplication, so the helper must be given the application object. The database name and version
 * come from SettingStore. On an upgrade, every enabled table is dropped and recreated, so stored
 * data is lost. createTable maps each enabled field's type to a column type and runs one CREATE
 * TABLE per table. initTableData runs semicolon-separated SQL read from a raw resource.
 */
package cn.beldavel.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.mapping.FieldInfo;
import cn.beldavel.android.mapping.FieldType;
import cn.beldavel.android.mapping.TableInfo;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

/**
 * 主要用来数据库打开，升级，和删除操作
 *
 */
public class QnDbHelper extends SQLiteOpenHelper {

	protected Context appContext;

	public QnDbHelper(Context context) {
		// Raising the version stored in SettingStore makes the next open run onUpgrade.
		super(context, SettingStore.getDbName(context), null, SettingStore
				.getDbVersion(context));
		appContext = context;
	}

	/**
	 * 为特定的表创建table
	 *
	 */
	protected void createTable(TableInfo tableInfo, SQLiteDatabase db) {
		Map<String, FieldInfo> fields = tableInfo.fields;
		ArrayList<String> fieldSqlList = new ArrayList<String>();
		for (FieldInfo fieldInfo : fields.values()) {
			if (!fieldInfo.enabled)
				continue;
			StringBuffer fieldSql = new StringBuffer();
			// Floats and doubles map to FLOAT. Integer-like values map to INTEGER, including dates
			// as milliseconds, booleans and single-entity ids. Strings, chars and id lists map to
			// TEXT, bitmaps to BINARY, and anything else to TEXT.
			if (fieldInfo.type.equals(FieldType.FLOAT)
					|| fieldInfo.type.equals(FieldType.DOUBLE)) {
				fieldSql.append(fieldInfo.name).append(" FLOAT");
			} else if (fieldInfo.type.equals(FieldType.INTEGER)
					|| fieldInfo.type.equals(FieldType.BYTE)
					|| fieldInfo.type.equals(FieldType.LONG)
					|| fieldInfo.type.equals(FieldType.DATE)
					|| fieldInfo.type.equals(FieldType.SQLDATE)
					|| fieldInfo.type.equals(FieldType.BOOLEAN)
					|| fieldInfo.type.equals(FieldType.DOMAIN)) {
				fieldSql.append(fieldInfo.name).append(" INTEGER");
			} else if (fieldInfo.type.equals(FieldType.STRING)
					|| fieldInfo.type.equals(FieldType.CHARACTER)
					|| fieldInfo.type.equals(FieldType.DOMAINS)) {
				fieldSql.append(fieldInfo.name).append(" TEXT");
			} else if (fieldInfo.type.equals(FieldType.BITMAP)) {
				fieldSql.append(fieldInfo.name).append(" BINARY");
			} else {
				fieldSql.append(fieldInfo.name).append(" TEXT");
			}

			if (fieldSql.length() != 0) {
				/* 指定了长度时追加长度 */
				if (fieldInfo.index > 0)
					fieldSql.append("(").append(fieldInfo.index).append(")");
				// Only a field named exactly "Id" becomes the autoincrement key, matching the
				// "Id=?" conditions that DbDomain uses.
				if (fieldInfo.name.equals("Id")) {
					fieldSql.append(" PRIMARY KEY AUTOINCREMENT");
				}
				fieldSqlList.add(fieldSql.toString());
			}
		}
		/* 设置模板 */
		String tableSql = StringUtil.formatTemplate(
				"CREATE TABLE {0} ({1});",
				new Object[] { tableInfo.tableName,
						StringUtil.join(fieldSqlList, ", ") });
		// Columns follow the iteration order of the fields map. For example, fields Id and Name
		// give "CREATE TABLE User (Id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT);".
		db.execSQL(tableSql);
	}

	/**
	 * 删除所有的表
	 *
	 */
	public void dropAllTables(SQLiteDatabase db) {
		// Disabled tables are neither dropped here nor created in onCreate.
		for (TableInfo tableInfo : ((QnApplication) appContext).tables.values()) {
			if (tableInfo.enabled)
				db.execSQL("DROP TABLE IF EXISTS " + tableInfo.tableName);
		}
	}

	protected void initTableData(SQLiteDatabase db, int rawResId) {
		BufferedReader reader = null;
		try {

			StringBuffer buffer = new StringBuffer();
			reader = new BufferedReader(
					new InputStreamReader(appContext.getResources()
							.openRawResource(rawResId)));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, so statements must end with ';' and cannot
				// rely on line breaks.
				buffer.append(line);
			}
			// The text is split on every semicolon, so the script must not contain semicolons
			// inside literals.
			String[] strings = buffer.toString().split(";");
			for (String string : strings) {
				// The first failing statement stops the rest; the exception is logged below and
				// not passed to the caller.
				db.execSQL(string);
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
		}
	}

	/**
	 * 从{@link QnApplication}的表信息中，为每个启用的表创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		int tableCount = 0;
		for (TableInfo tableInfo : ((QnApplication) appContext).tables.values()) {
			if (tableInfo.enabled) {
				createTable(tableInfo, db);
				tableCount++;
			}
		}
		Logger.logInfo("Creating " + tableCount + " tables");
	}

	/**
	 * 升级时删除所有的表，直接重新生成，原有数据会丢失。
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables are dropped before onCreate runs, so tables that already exist do not make
		// CREATE TABLE fail.
		dropAllTables(db);
		onCreate(db);
	}
}
