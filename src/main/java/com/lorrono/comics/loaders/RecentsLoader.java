/*
 * Loads the recently read comics in the background as a Cursor joining each recents row with its
 * comic details. The loader lifecycle drives it: onStartLoading delivers a cached cursor or forces
 * loadInBackground, which calls queryRecents. deliverResult keeps the newest cursor and closes the
 * replaced one, and onCanceled and onReset close a cursor together with the database field that
 * each query reassigns.
 */
package com.lorrono.comics.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.AsyncTaskLoader;

import com.lorrono.comics.provider.DatabaseHelper;

public class RecentsLoader extends AsyncTaskLoader<Cursor>{
	private SQLiteDatabase database;
	private Cursor cursor;
	private DatabaseHelper helper = new DatabaseHelper(getContext());
	
	public RecentsLoader(Context context) {
		super(context);
	}
	/**
	 * Sleeps in 50 ms steps while the database reports a lock; if the thread is interrupted the
	 * loop exits and the query still runs.
	 */
	private void waitForDatabaseUnlock(SQLiteDatabase mData2) {
		while (mData2.isDbLockedByCurrentThread() || mData2.isDbLockedByOtherThreads()) {
			try {
				Thread.sleep(50L);
				continue;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onCanceled(Cursor data) {
		super.onCanceled(data);
		this.closeCursor(data);
	}

	/**
	 * The database field is closed and cleared as well, so a later queryRecents has to open a new
	 * handle through the helper.
	 */
	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	@Override
	public void deliverResult(Cursor newCursor) {
		// A loader that has been reset has no consumer, so a late result is closed instead of
		// kept.
		if (isReset()) {
			if (newCursor != null)
				closeCursor(newCursor);
			return;
		}
		
		Cursor oldCursor = cursor;
		cursor = newCursor;

		if (isStarted()) {
			super.deliverResult(newCursor);
		}

		// The replaced cursor is closed after delivery so the consumer is never left holding a
		// closed cursor; a redelivered identical cursor is left open.
		if (oldCursor != null && oldCursor != newCursor && !oldCursor.isClosed())
			oldCursor.close();
	}

	@Override
	public Cursor loadInBackground() {
		return queryRecents();
	}

	public Cursor queryRecents(){
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ");
		builder.append("recents._id AS _id,");
		builder.append("recents.comic_id AS comic_id,");
		builder.append("recents.section_id AS section_id,");
		builder.append("recents.page AS page,");
		builder.append("recents.show_page AS show_page,");
		builder.append("recents.volume AS volume,");

		builder.append("comics.comic_name AS comic_name,");
		builder.append("comics.cover AS cover,");
		builder.append("comics.new_volume AS new_volume,");
		builder.append("comics.isfinished AS isfinished,");
		builder.append("comics.hand AS hand");
		builder.append(" FROM recents");
		// The inner JOIN drops recents whose comic has no comics row. Only the 50 most recently
		// modified entries are returned, newest first.
		builder.append(" JOIN comics ON recents.comic_id = comics.comic_id");
		builder.append(" ORDER BY ");
		builder.append(" recents.modified desc limit 50");
		String sql = builder.toString();
		database = helper.getReadableDatabase();
		waitForDatabaseUnlock(database);
		
		return database.rawQuery(sql, null);
	}
	
	@Override
	protected void onStartLoading() {
		if (cursor != null)
			deliverResult(cursor);
		// Reloads when content changed since the last load or when no cursor is cached, for
		// example on the first start.
		if (takeContentChanged() || cursor == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		// The cached cursor and the database are released here, and clearing the field makes the
		// next start trigger a fresh load.
		if (cursor != null) {
			closeCursor(cursor);
			cursor = null;
		}
	}

}
