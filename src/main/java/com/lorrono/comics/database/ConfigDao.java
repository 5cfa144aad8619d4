/*
 * Writes an id and content pair into the configs table through the helper inherited from BaseDao,
 * stamping created and modified with one shared current time. The insert uses the replace conflict
 * mode, so a row that conflicts with an existing one takes its place.
 */
package com.lorrono.comics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ConfigDao extends BaseDao {
    public ConfigDao(Context context) {
        super(context);
    }

    public long saveConfig(String id, String content) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("id", id);
        contentValues.put("content", content);
        // Both timestamps get this same value. The containsKey checks always pass, because the map
        // was just built holding only id and content.
        Long now = Long.valueOf(System.currentTimeMillis());
        if (!contentValues.containsKey("created")) {
            contentValues.put("created", now);
        }
        if (!contentValues.containsKey("modified")) {
            contentValues.put("modified", now);
        }
        // The result stays 0 if an exception is caught before the insert returns; otherwise it is
        // the row id from insertWithOnConflict, which is -1 when SQLite reports an error.
        long result = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper != null ? dbHelper.getWritableDatabase() : null;
            // 5 = SQLiteDatabase.CONFLICT_REPLACE
            result = db.insertWithOnConflict("configs", null, contentValues, 5);
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    @Override
    public void closeHelper() {
        super.closeHelper();
    }
}
