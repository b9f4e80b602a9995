/*
 * Shares one writable SQLiteDatabase through a use count. Each openDB raises it, each closeDB
 * lowers it, and the handle closes only when it reaches zero, so nested opens reuse one
 * connection. Every method is synchronized on the manager. A helper subclass can be chosen by
 * class name through SettingStore.
 */
package cn.beldavel.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.beldavel.android.device.SettingStore;

/**
 * 数据库管理类， 管理器同步时的读取，读写操作
 *
 */
public class QnDbManager {

	private SQLiteDatabase mDB = null;
	private QnDbHelper qnDbHelper;
	private int dataBaseUseingCount = 0;

	public QnDbManager(Context context) {
		String qnDbHelperName = SettingStore.getDbHelperClass(context);
		// A non-empty class name is loaded by reflection and needs a public constructor taking
		// Context; any failure becomes an IllegalStateException.
		if (qnDbHelperName != null && !qnDbHelperName.equals("")) {
			try {
				Class<?> helperClass = Class.forName(qnDbHelperName);
				qnDbHelper = (QnDbHelper) helperClass.getConstructor(
						Context.class).newInstance(context);
			} catch (Exception e) {
				throw new IllegalStateException(
						"Could not create helper instance for class "
								+ qnDbHelperName, e);
			}
		} else
			qnDbHelper = new QnDbHelper(context);
	}

	/**
	 * 关闭数据库，使用计数归零时才真正关闭
	 */
	public synchronized void closeDB() {
		dataBaseUseingCount--;
		if (mDB != null && dataBaseUseingCount <= 0) {
			// Resetting to zero stops extra closeDB calls from driving the count negative.
			dataBaseUseingCount = 0;
			mDB.close();
			mDB = null;
		}
	}

	public synchronized SQLiteDatabase getDB() {
		// Returns the current handle without counting a use; the result is null while the database
		// is closed.
		return mDB;
	}

	public synchronized SQLiteDatabase openDB() {
		dataBaseUseingCount++;
		if (mDB != null)
			return mDB;
		mDB = qnDbHelper.getWritableDatabase();
		return mDB;
	}
}
