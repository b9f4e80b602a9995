// Stand-in for the phone's SMS thread-id provider (authority mms-sms), which the test runtime lacks.
package stub.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.TreeSet;

/**
 * Stand-in for the phone's MMS-SMS provider (authority "mms-sms"), which the test runtime lacks; only its
 * conversation lookup that Telephony.Threads.getOrCreateThreadId uses: content://mms-sms/threadID?recipient=..
 * (one parameter per number) gives the _id of the thread of that set of numbers, made on first use, from an
 * in-memory SQLite database. Registered by the tests and the start with
 * Robolectric.setupContentProvider(MmsSmsProviderStub.class, "mms-sms").
 */
public class MmsSmsProviderStub extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipients TEXT UNIQUE)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!"/threadID".equals(uri.getPath())) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The same numbers in any order are one thread.
		StringBuilder recipients = new StringBuilder();
		for (String number : new TreeSet<String>(uri.getQueryParameters("recipient"))) {
			recipients.append(recipients.length() > 0 ? " " : "").append(number.trim());
		}
		String[] args = {recipients.toString()};
		Cursor cursor = db.query("threads", new String[] {"_id"}, "recipients = ?", args, null, null, null);
		if (cursor.getCount() > 0) {
			return cursor;
		}
		cursor.close();
		ContentValues thread = new ContentValues();
		thread.put("recipients", args[0]);
		db.insert("threads", null, thread);
		return db.query("threads", new String[] {"_id"}, "recipients = ?", args, null, null, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Only the thread id lookup is stood in for");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Only the thread id lookup is stood in for");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Only the thread id lookup is stood in for");
	}
}
