/*
 * Static pass-through that runs a query on the context's content resolver and returns its cursor
 * as is, so the caller must close it.
 */
package cn.beldavel.android.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class QueryHelper {
	public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, Context context) {
		return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
	}
}
