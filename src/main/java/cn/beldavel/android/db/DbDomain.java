/*
 * Maps entity objects to SQLite rows by reflection, using the table registry in
 * QnApplication.instance.tables, keyed by the lower-cased table name. The static query methods
 * open the shared database through QnDbManager and run the query. They turn each cursor row into a
 * new instance through its public no-argument constructor and loadFromCursor, then release the
 * database in a finally block. save collects every enabled, non-null field into ContentValues,
 * saving referenced entities first, then inserts or updates by id. A single related entity is
 * stored as its id and a list as comma-separated ids; both are reloaded with nested queries that
 * reopen the already counted connection.
 */
package cn.beldavel.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.mapping.FieldInfo;
import cn.beldavel.android.mapping.FieldType;
import cn.beldavel.android.mapping.TableInfo;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.EntityReflector;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 数据库实体类，所有的与数据库对应及映射的对象都要继承这个类
 *
 * @param <T>
 *            对应的the class parserClass
 */
public class DbDomain<T> extends BaseDomain<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * Delete entities corresponding with the given filter conditions. For
	 * additional description and arguments, read
	 * {@link SQLiteDatabase#delete(String, String, String[])}.
	 *
	 */
	public static <T> int delete(Class<? extends DbDomain<?>> domainClass,
			String whereClause, String[] whereArgs) {
		// openDB and closeDB must stay paired, because the manager counts uses; the finally block
		// releases this use even when delete throws.
		QnDbManager dbManager = QnApplication.instance.getDbManager();
		try {
			SQLiteDatabase db = dbManager.openDB();
			return db.delete(EntityReflector.getTableName(domainClass),
					whereClause, whereArgs);
		} finally {
			dbManager.closeDB();
		}
	}

	/**
	 * 删除所有的对应的记录
	 *
	 * @param domainClass
	 *            对应的实体类
	 */
	public static void deleteAll(Class<? extends DbDomain<?>> domainClass) {
		try {
			SQLiteDatabase db = QnApplication.instance.getDbManager().openDB();
			// A null where clause removes every row of the table.
			db.delete(EntityReflector.getTableName(domainClass), null, null);
		} finally {
			QnApplication.instance.getDbManager().closeDB();
		}
	}

	private static <T> T getFirst(ArrayList<T> list) {
		// An empty result gives null. The lists passed in come from processCursor, which returns a
		// list even after an error.
		return list.size() > 0 ? (T) list.get(0) : null;
	}

	public static <T> T load(Class<? extends DbDomain<?>> domainClass, long id) {
		// Matches the column named exactly "Id". For example, id 42 becomes the argument "42", and
		// querySingle limits the query to one row.
		return DbDomain.querySingle(domainClass, "Id=?", new String[] { Long
				.toString(id) });
	}

	/**
	 * 从{@link Cursor}里，读取赋值给相应的实体类
	 */
	private final void loadFromCursor(Context mContext,
			Class<? extends DbDomain<?>> domainClass, Cursor cursor) {
		// The same lower-cased key is used by save, so both directions read the same field
		// mapping.
		TableInfo tableInfo = QnApplication.instance.tables.get(EntityReflector
				.getTableName(domainClass).toLowerCase());
		for (FieldInfo fieldInfo : tableInfo.fields.values()) {
			if (!fieldInfo.enabled)
				continue;
			Field field = fieldInfo.field;
			Class parserClass = field.getType();
			// fieldInfo.name is also the key save writes into ContentValues, so the column names
			// match in both directions.
			int columnIndex = cursor.getColumnIndex(fieldInfo.name);
			// A column missing from the cursor, for example in a narrower projection, or a NULL
			// value leaves the field at its constructed value. A NULL id list still reads as an
			// empty list.
			if (columnIndex < 0 || (cursor.isNull(columnIndex) && fieldInfo.type != FieldType.DOMAINS))
				continue;
			field.setAccessible(true);
			try {
				switch (fieldInfo.type) {
				case INTEGER:
					field.set(this, cursor.getInt(columnIndex));
					break;
				case BOOLEAN:
					// Booleans are stored as integers, so any non-zero value reads as true.
					field.set(this, cursor.getInt(columnIndex) != 0);
					break;
				case BYTE:
					int i = cursor.getInt(columnIndex);
					// The int goes through its decimal text. A stored 200 fails Byte.valueOf with
					// a NumberFormatException, which is an IllegalArgumentException, so it is
					// logged below and the field keeps its value.
					field.set(this, Byte.valueOf(Integer.toString(i)));
					break;
				case CHARACTER:
					// Only the first character of the stored text is used; save writes
					// Character.toString, so a single char round-trips.
					field.set(this, cursor.getString(columnIndex).charAt(0));
					break;
				case LONG:
					field.set(this, cursor.getLong(columnIndex));
					break;
				case FLOAT:
					field.set(this, cursor.getFloat(columnIndex));
					break;
				case DOUBLE:
					field.set(this, cursor.getDouble(columnIndex));
					break;
				case DATE:
					// Dates are stored as epoch milliseconds, the same value save takes from
					// getTime().
					field.set(this, new Date(cursor.getLong(columnIndex)));
					break;
				case SQLDATE:
					field.set(this, new java.sql.Date(cursor.getLong(columnIndex)));
					break;
				case STRING:
					field.set(this, cursor.getString(columnIndex));
					break;
				case BITMAP:
					byte[] byt = cursor.getBlob(columnIndex);
					// decodeByteArray returns null for bytes it cannot decode, and that null is
					// assigned.
					field.set(this, BitmapFactory.decodeByteArray(byt, 0,
							byt.length));
					break;
				case DOMAIN:
					long id = cursor.getLong(columnIndex);
					Context appContext = mContext.getApplicationContext();
					// Loads the referenced row by its stored id, using the field's declared type
					// as the entity class. This opens the manager again while the outer cursor is
					// open, and the use count keeps the shared connection alive.
					DbDomain domain = (DbDomain) DbDomain.load(parserClass, id);
					field.set(this, domain);
					break;
				case DOMAINS:
					String idsValue = cursor.getString(columnIndex);
					// The element class comes from the registry entry keyed by the field's
					// columnName, lower-cased, not from the list's generic type.
					Class<?> oClass = QnApplication.instance.tables.get(fieldInfo.columnName.toLowerCase()).parserClass;
					// The stored ids are placed straight into an IN clause; for example "3,7,9"
					// becomes "Id in (3,7,9)". A NULL becomes "Id in (null)", which matches no
					// row.
					ArrayList<DbDomain<?>> mS = DbDomain.query((Class<? extends DbDomain<?>>) oClass,
							"Id in (" + idsValue + ")");
					field.set(this, mS);
				}
			} catch (IllegalArgumentException e) {
				// A failed assignment is logged and the loop moves on to the next field.
				Logger.logException(e);
			} catch (IllegalAccessException e) {
				Logger.logException(e);
			} catch (SecurityException e) {
				Logger.logException(e);
			}
		}

	}

	/**
	 * Builds one entity per row; the caller closes the cursor. Any exception, such as a missing
	 * public no-argument constructor, is logged, and the rows built so far are returned.
	 */
	private static final <T> ArrayList<T> processCursor(Context mContext,
			Class<? extends DbDomain<?>> modelClass, Cursor cursor) {
		ArrayList<T> resultList = new ArrayList<T>();
		try {
			Constructor<?> modedlClassConstructor = modelClass.getConstructor();
			// moveToFirst is false for an empty cursor, which gives an empty list.
			if (cursor.moveToFirst()) {
				do {
					/* 保证调用的是无参构造方法 */
					DbDomain<?> singleEntity = (DbDomain<?>) (T) modedlClassConstructor
							.newInstance();

					singleEntity.loadFromCursor(mContext, modelClass, cursor);
					resultList.add((T) singleEntity);
				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			Logger.logException(e);
		}

		return resultList;

	}

	/**
	 * 根据其where子句从数据库中，查询对应的数据
	 *
	 *            对应的实体类
	 * @param whereClause
	 *            查询的条件子句
	 * @return T的集合
	 */
	public static <T> ArrayList<T> query(
			Class<? extends DbDomain<?>> domainClass, String whereClause) {
		// Null columns select every column, so every mapped field can be filled.
		return query(domainClass, null, whereClause, null, null, null, null,
				null);
	}

	public static <T> ArrayList<T> query(
			Class<? extends DbDomain<?>> domainClass, String whereClause,
			String[] whereArgs) {
		return query(domainClass, null, whereClause, whereArgs, null, null,
				null, null);
	}

	/**
	 * 根据其where子句从数据库中，查询对应的数据
	 *
	 *            对应的实体类
	 * @param whereClause
	 *            查询的条件子句
	 * @param orderBy
	 *            排序子句
	 * @param limit
	 *            条数限制
	 * @return T的集合
	 */
	public static <T> ArrayList<T> query(
			Class<? extends DbDomain<?>> domainClass, String whereClause,
			String[] whereArgs, String orderBy, String limit) {
		return query(domainClass, null, whereClause, whereArgs, null, null,
				orderBy, limit);
	}

	public static <T> ArrayList<T> query(
			Class<? extends DbDomain<?>> domainClass, String[] columns,
			String whereClause, String[] whereArgs, String groupBy,
			String having, String orderBy, String limit) {
		QnApplication application = QnApplication.instance;
		QnDbManager dbManager = application.getDbManager();
		try {
			// The handle may already be open from an outer call; openDB then only raises the use
			// count.
			SQLiteDatabase db = dbManager.openDB();
			Cursor mCursor = db.query(EntityReflector.getTableName(domainClass),
					columns, whereClause, whereArgs, groupBy, having, orderBy,
					limit);
			ArrayList<T> resualtList = processCursor(application, domainClass,
					mCursor);
			// The cursor is closed while the connection is still open, before the finally block
			// releases it.
			mCursor.close();
			return resualtList;
		} finally {
			dbManager.closeDB();
		}
	}

	public static <T> ArrayList<T> queryAll(
			Class<? extends DbDomain<?>> domainClass) {
		return query(domainClass, null, null, null, null, null, null, null);
	}

	/**
	 * 返回查询的第一条数据，没有为null
	 *
	 * @return T
	 */
	public static <T> T querySingle(Class<? extends DbDomain<?>> domainClass,
			String whereClause, String[] whereArgs) {
		// Limit "1" means at most one entity is built; null is returned when nothing matches.
		return DbDomain.getFirst(DbDomain.query(domainClass, null, whereClause,
				whereArgs, null, null, null, "1"));
	}

	/**
	 * 使用sql查询多调数据
	 */
	public static final <T> ArrayList<T> rawQuery(
			Class<? extends DbDomain<?>> domainClass, String sql) {
		QnApplication application = QnApplication.instance;
		QnDbManager dbManager = application.getDbManager();
		try {
			SQLiteDatabase db = dbManager.openDB();
			// The SQL takes no bind arguments. Fields are filled only from result columns whose
			// names equal the mapped names; the others are skipped.
			Cursor mCursor = db.rawQuery(sql, null);
			ArrayList<T> resualtList = DbDomain.processCursor(application,
					domainClass, mCursor);
			mCursor.close();
			return resualtList;
		} finally {
			dbManager.closeDB();
		}

	}

	public static final <T> T rawQuerySingle(
			Class<? extends DbDomain<?>> domainClass, String sql) {
		// No limit is added, so every row of the SQL is built before the first one is taken.
		return DbDomain.getFirst(DbDomain.rawQuery(domainClass, sql));
	}

	/**
	 * 删除当前对象对应的记录
	 */
	public void delete() {
		try {
			SQLiteDatabase db = QnApplication.instance.getDbManager().openDB();
			// Removes the row whose Id equals this entity's id from the table named by domainName.
			db.delete(domainName, "Id=?", new String[] { this.getId()
					.toString() });
		} finally {
			QnApplication.instance.getDbManager().closeDB();
		}
	}

	public String getDomainName() {
		return domainName;
	}

	/**
	 * Save the current entity to database
	 *
	 */
	public void save() {
		try {
			// The opened handle is passed down, so nested saves of related entities reuse it
			// inside this one open/close pair.
			this.save(QnApplication.instance.getDbManager().openDB());

		} finally {
			QnApplication.instance.getDbManager().closeDB();
		}

	}

	/**
	 * The parameter name hides the SQLiteDatabase class, so SQLiteDatabase.insert and update below
	 * call this instance.
	 */
	public void save(SQLiteDatabase SQLiteDatabase) {
		ContentValues values = new ContentValues();
		final Map<String, TableInfo> tableInfoMaps = QnApplication.instance.tables;
		final TableInfo tableInfo = tableInfoMaps.get(domainName.toLowerCase());
		for (FieldInfo fieldInfo : tableInfo.fields.values()) {
			if (!fieldInfo.enabled)
				continue;
			Field field = fieldInfo.field;
			Class<?> baseClass = field.getType();
			field.setAccessible(true);
			try {
				// Null fields are left out of values. On update they keep their stored value; on
				// insert they take the column default.
				if (field.get(this) != null) {
					Object object = field.get(this);
					switch (fieldInfo.type) {
					case BOOLEAN:
						values.put(fieldInfo.name, (Boolean) object);
						break;
					case BYTE:
						values.put(fieldInfo.name, (Byte) object);
						break;
					case CHARACTER:
						values.put(fieldInfo.name, object.toString());
						break;

					case INTEGER:
						values.put(fieldInfo.name, (Integer) object);
						break;
					case LONG:
						values.put(fieldInfo.name, (Long) object);
						break;
					case FLOAT:
						values.put(fieldInfo.name, (Float) object);
						break;
					case DOUBLE:
						values.put(fieldInfo.name, (Double) object);
						break;
					case DATE:
						values.put(fieldInfo.name, ((Date) field.get(this))
								.getTime());
						break;
					case SQLDATE:
						values.put(fieldInfo.name, (Long) ((java.sql.Date) field.get(this)).getTime());
						break;
					case STRING:
						values.put(fieldInfo.name, object.toString());
						break;
					case BITMAP:
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						Bitmap b = (Bitmap) object;
						// Bitmaps are re-encoded as JPEG at quality 80, so the stored bytes differ
						// from the source and transparency is lost.
						b.compress(CompressFormat.JPEG, 80, os);
						values.put(fieldInfo.name, os.toByteArray());
						break;
					case DOMAIN:
						// A referenced entity is saved and linked only when it already has an id;
						// otherwise the column is left out.
						if (object instanceof DbDomain<?>
								&& ((DbDomain<?>) object).getId() != null) {

							((DbDomain<?>) object).save(SQLiteDatabase);
							long id = ((DbDomain<?>) object).getId();
							values.put(fieldInfo.name, id);
						}
						break;
					case DOMAINS:
						List<DbDomain<?>> list = (List<DbDomain<?>>) object;
						// An empty list writes nothing, so an update keeps the previously stored
						// id list.
						if (list.size() == 0) {
							break;
						}
						StringBuffer ids = new StringBuffer();
						for (DbDomain<?> domain : list) {
							// Each element is saved before its id is read, so new elements get
							// ids. For example, three elements with ids 3, 7 and 9 give "3,7,9".
							domain.save(SQLiteDatabase);
							if (ids.length() != 0)
								ids.append(",");
							ids.append(domain.getId());
						}
						values.put(fieldInfo.name, ids.toString());
					}
				}
			} catch (IllegalArgumentException e) {

				Logger.logException(e);
			} catch (IllegalAccessException e) {

				Logger.logException(e);
			}
		}
		// A new entity is inserted and keeps the row id that insert returns, which is -1 when the
		// insert fails.
		if (mId == null)
			mId = SQLiteDatabase.insert(domainName, null, values);
		else {
			int rows;
			try {
				// Zero rows, including after a caught failure, means no row had this id, so the
				// values are inserted as a new row.
				rows = SQLiteDatabase.update(domainName, values, "Id=" + mId,
						null);
			} catch (Exception e) {

				rows = 0;
				Logger.logException(e);
			}

			if (rows == 0) {
				SQLiteDatabase.insert(domainName, null, values);
			}
		}

	}

}
