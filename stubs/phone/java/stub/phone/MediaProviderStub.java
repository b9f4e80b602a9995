// Stand-in for the phone's media store (alarm sounds) and default-ringtone settings, which the test runtime lacks.
package stub.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for the phone's media store (authority "media"), which the test runtime lacks: the audio tables
 * content://media/internal/audio/media and content://media/external/audio/media (insert, query by selection and
 * order, one row by id) in an in-memory SQLite database. Registered under "settings" as well, it answers
 * content://settings/system/NAME (the default ringtone URIs of RingtoneManager) with the row (_id, name, value)
 * of that system setting. Registered by the tests with Robolectric.setupContentProvider(MediaProviderStub.class,
 * "media") and (..., "settings").
 */
public class MediaProviderStub extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String volume : new String[] { "internal", "external" }) {
			db.execSQL("CREATE TABLE " + volume + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _data TEXT, "
					+ "duration INTEGER, is_notification INTEGER DEFAULT 0, mime_type TEXT)");
		}
		return true;
	}

	/** The table of an audio URI (content://media/VOLUME/audio/media[/ID]), or null. */
	private static String table(Uri uri) {
		java.util.List<String> s = uri.getPathSegments();
		if (s.size() >= 3 && ("internal".equals(s.get(0)) || "external".equals(s.get(0))) && "audio".equals(s.get(1))
				&& "media".equals(s.get(2))) {
			return s.get(0);
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if ("settings".equals(uri.getAuthority())) {
			String name = uri.getLastPathSegment();
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "name", "value" });
			String value = Settings.System.getString(getContext().getContentResolver(), name);
			if (value != null) {
				c.addRow(new Object[] { 1, name, value });
			}
			return c;
		}
		String table = table(uri);
		if (table == null) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (uri.getPathSegments().size() > 3) {
			selection = "_id = ?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if (table == null) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
