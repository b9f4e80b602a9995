// Stand-in for the phone's contacts provider (authority com.android.contacts), which the test runtime lacks.
package stub.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the test runtime lacks:
 * contacts, groups and data rows in an in-memory SQLite database, read through content://com.android.contacts/groups,
 * /data (data rows with their contact's display_name, sort_key, last_time_contacted) and /data/phones (the phone
 * number rows of /data; the number is data1). Read-only to the app; addContact fills it. Registered by the tests and
 * the start with Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts").
 */
public class ContactsProviderStub extends ContentProvider {
	static final String PHONE_TYPE = "vnd.android.cursor.item/phone_v2";
	static final String GROUP_MEMBERSHIP_TYPE = "vnd.android.cursor.item/group_membership";

	/** The provider created last, which addContact fills. */
	private static ContactsProviderStub current;

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, sort_key TEXT,"
				+ " last_time_contacted INTEGER DEFAULT 0, account_type TEXT)");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, deleted INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT, data1 TEXT)");
		db.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id, contact_id, mimetype, data1, display_name, sort_key,"
				+ " last_time_contacted, account_type FROM data JOIN contacts ON contacts._id = data.contact_id");
		current = this;
		return true;
	}

	/**
	 * Adds a contact with one phone number to the provider created last, in the group of that title (made when new)
	 * unless groupTitle is null. Returns the contact id.
	 */
	public static long addContact(String name, String number, String groupTitle) {
		SQLiteDatabase db = current.db;
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		contact.put("sort_key", name);
		long contactId = db.insert("contacts", null, contact);
		addData(db, contactId, PHONE_TYPE, number);
		if (groupTitle != null) {
			long groupId;
			Cursor cursor = db.query("groups", new String[] {"_id"}, "title = ? AND deleted = 0", new String[] {groupTitle},
					null, null, null);
			if (cursor.moveToFirst()) {
				groupId = cursor.getLong(0);
			} else {
				ContentValues group = new ContentValues();
				group.put("title", groupTitle);
				groupId = db.insert("groups", null, group);
			}
			cursor.close();
			addData(db, contactId, GROUP_MEMBERSHIP_TYPE, String.valueOf(groupId));
		}
		return contactId;
	}

	private static void addData(SQLiteDatabase db, long contactId, String mimetype, String data1) {
		ContentValues data = new ContentValues();
		data.put("contact_id", contactId);
		data.put("mimetype", mimetype);
		data.put("data1", data1);
		db.insert("data", null, data);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath();
		if ("/groups".equals(path)) {
			return db.query("groups", projection, selection, selectionArgs, null, null, sortOrder);
		}
		if ("/data".equals(path)) {
			return db.query("view_data", projection, selection, selectionArgs, null, null, sortOrder);
		}
		if ("/data/phones".equals(path)) {
			String where = "mimetype = ?";
			String[] args = {PHONE_TYPE};
			if (selection != null && selection.trim().length() > 0) {
				where += " AND (" + selection + ")";
				if (selectionArgs != null) {
					args = new String[selectionArgs.length + 1];
					args[0] = PHONE_TYPE;
					System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
				}
			}
			return db.query("view_data", projection, where, args, null, null, sortOrder);
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Read-only stand-in");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Read-only stand-in");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Read-only stand-in");
	}
}
