/*
 * Base for data-access classes: each instance creates its own DatabaseHelper and offers null-safe
 * close helpers for the helper, for cursors and for databases.
 */
package com.lorrono.comics.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrono.comics.provider.DatabaseHelper;

public class BaseDao {

	protected DatabaseHelper dbHelper;

	public BaseDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	protected void closeHelper() {
		if (dbHelper != null) {
			dbHelper.close();
			// Nulling the field makes any later close call do nothing.
			dbHelper = null;
		}
	}

	public void close() {
		closeHelper();
	}

	protected void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	protected void closeDatabase(SQLiteDatabase database) {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
}
