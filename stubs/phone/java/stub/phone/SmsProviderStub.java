// Stand-in for the phone's SMS provider (authority sms), which the test runtime lacks.
package stub.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's SMS content provider (authority "sms"), which the test runtime lacks: one sms table in
 * an in-memory SQLite database. content://sms/ is every message, content://sms/&lt;box&gt; (inbox, sent, draft,
 * outbox, failed, queued) the messages of that type, and a trailing row id one message. Inserting into a box sets
 * the row's type to the box and returns content://sms/&lt;id&gt;. Registered by the tests and the start with
 * Robolectric.setupContentProvider(SmsProviderStub.class, "sms").
 */
public class SmsProviderStub extends ContentProvider {
	/** Box names by their message type. */
	static final String[] BOXES = {"", "inbox", "sent", "draft", "outbox", "failed", "queued"};

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
				+ " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
				+ " status INTEGER DEFAULT -1, type INTEGER, body TEXT, service_center TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> args = new ArrayList<String>();
		String where = where(uri, selection, selectionArgs, args);
		return db.query("sms", projection, where, args.toArray(new String[0]), null, null,
				sortOrder == null ? "date DESC" : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		int box = box(uri);
		if (box > 0) {
			row.put("type", box);
		}
		if (!row.containsKey("date")) {
			row.put("date", System.currentTimeMillis());
		}
		long id = db.insert("sms", null, row);
		return id < 0 ? null : Uri.parse("content://sms/" + id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<String> args = new ArrayList<String>();
		String where = where(uri, selection, selectionArgs, args);
		return db.update("sms", values, where, args.toArray(new String[0]));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<String> args = new ArrayList<String>();
		String where = where(uri, selection, selectionArgs, args);
		return db.delete("sms", where, args.toArray(new String[0]));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** The message type of the URI's box, or 0 when it names none. */
	private static int box(Uri uri) {
		List<String> segments = uri.getPathSegments();
		for (int type = 1; type < BOXES.length; type++) {
			if (!segments.isEmpty() && BOXES[type].equals(segments.get(0))) {
				return type;
			}
		}
		return 0;
	}

	/** The URI's box and row id conditions joined with the caller's selection; args gets all the values. */
	private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
		StringBuilder where = new StringBuilder();
		int box = box(uri);
		if (box > 0) {
			where.append("type = ?");
			args.add(String.valueOf(box));
		}
		String last = uri.getLastPathSegment();
		if (last != null && last.matches("\\d+")) {
			where.append(where.length() > 0 ? " AND " : "").append("_id = ?");
			args.add(last);
		}
		if (selection != null && selection.trim().length() > 0) {
			where.append(where.length() > 0 ? " AND " : "").append('(').append(selection).append(')');
			if (selectionArgs != null) {
				for (String arg : selectionArgs) {
					args.add(arg);
				}
			}
		}
		return where.length() > 0 ? where.toString() : null;
	}
}
