package cn.beldavel.ihclock.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.beldavel.android.db.QnDbHelper;
import cn.beldavel.ihclock.R;

public class IHClockDbHelper extends QnDbHelper {
	public IHClockDbHelper(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		initTableData(db, R.raw.table_data);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps apply in version order: reaching 2 or 3 reloads the table data, and 4 adds the email
		// column.
		if (oldVersion < 3 && newVersion >= 2){
			initTableData(db, R.raw.table_data);
		}
		if (oldVersion < 4 && newVersion >= 4) {
				db.execSQL("alter TABLE MoUser add email TEXT; ");
		}
	}
}
