/*
 * Reads and writes SMS provider rows through the context's content resolver. insertSms adds a row
 * under the sent folder and returns its URI, and updateSmsField sets one column of a row chosen by
 * URI. querySms turns matching rows into SmsMessage objects.
 */
package cn.beldavel.android.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.beldavel.android.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SmsDao {
	public static final String[] SMS_COLUMNS = {BaseColumns._ID, "thread_id",
		"address", "person", "body", "date","type",
		"read", "protocol", "status", "service_center"};
	/**
	 * 更新短信字段值.
	 * @param uri 短信URI
	 */
	public static void updateSmsField(Uri uri, String fieldName, String fieldValue, Context context) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// The field name and value are stored as given; the update has no where clause, so the URI
		// alone picks the row.
		values.put(fieldName, fieldValue);
		// 更改短信状态
		resolver.update(uri, values, null, null);
	}
	
	/** 插入短信 */
	public static Uri insertSms(String dstAddress, String smsBody,
			String threadId, Long clientId, Context context) {
		ContentResolver resolver = context.getContentResolver();		
		ContentValues values = new ContentValues();
		// The caller's clientId becomes the stored date, which querySms later reads back as epoch
		// milliseconds.
		values.put("date", clientId);
		values.put("read", 0);
		// Type 2 is the value the sent receivers treat as success, so the row counts as sent until
		// a failure rewrites it to 5.
		values.put("type", 2);
		values.put("address", dstAddress);
		values.put("body", smsBody);
		values.put("thread_id", threadId);
		return resolver.insert(Uri.parse("content://sms/sent"), values);
	}


	/** 查询短信 */
	public static List<SmsMessage> querySms(String smsUri, String where,
			String[] args, Context context) {
		List<SmsMessage> smses = new ArrayList<SmsMessage>();
		try {
			Cursor cursor = QueryHelper.query(Uri.parse(smsUri), SMS_COLUMNS, where,
					args, null, context);
			try {
			if (cursor.moveToFirst()) {
				do {
					SmsMessage sms = new SmsMessage();
					sms.id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
					sms.threadId = cursor.getString(cursor.getColumnIndex("thread_id"));
					sms.address = cursor.getString(cursor.getColumnIndex("address"));
					sms.person = cursor.getString(cursor.getColumnIndex("person"));
					sms.body = cursor.getString(cursor.getColumnIndex("body"));
					// Falls back to date_sent when date is null or the text "null", and to the
					// current time when neither can be used; date_sent is read only if the cursor
					// has that column.
					if (cursor.getString(cursor.getColumnIndex("date")) != null
							&& !cursor.getString(cursor.getColumnIndex("date"))
									.equals("null")) {
						sms.date = new Date(Long.parseLong(cursor.getString(cursor
								.getColumnIndex("date"))));
					} else if (cursor.getColumnIndex("date_sent") != -1
							&& cursor.getString(cursor.getColumnIndex("date_sent")) != null
							&& !cursor.getString(cursor.getColumnIndex("date_sent"))
									.equals("null")) {
						sms.date = new Date(Long.parseLong(cursor.getString(cursor
								.getColumnIndex("date_sent"))));
					} else {
						sms.date = new Date();
					}
					sms.type = cursor.getInt(cursor.getColumnIndex("type"));
					sms.read = cursor.getString(cursor.getColumnIndex("read"));
					sms.protocol = cursor.getString(cursor.getColumnIndex("protocol"));
					sms.status = cursor.getString(cursor.getColumnIndex("status"));
					sms.serviceCenter = cursor.getString(cursor
							.getColumnIndex("service_center"));
					smses.add(sms);
				} while (cursor.moveToNext());
			}
			} finally {
				// The inner finally closes the cursor even when reading a row throws.
				cursor.close();
			}
		} catch (SQLiteException e) {
			// Only SQLiteException is caught, and the list filled so far is returned; other
			// exceptions propagate to the caller.
			Logger.logError(e.getMessage());
		}
		return smses;
	}
}
