/*
 * Loads the favorites list in the background as a Cursor that joins each favorite with its comic
 * details. onStartLoading reuses a cached cursor or forces loadInBackground, which runs
 * queryFavorites. deliverResult swaps the new cursor in and closes the old one, while onCanceled
 * and onReset close a cursor along with the database handle. Every query stores a freshly obtained
 * handle in the shared database field.
 */
package com.lorrono.comics.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.AsyncTaskLoader;

import com.lorrono.comics.provider.DatabaseHelper;

public class FavoritesLoader extends AsyncTaskLoader<Cursor> {
	private SQLiteDatabase database;
	private Cursor cursor;
	/**
	 * Field initializers run after super(context), so getContext already returns the loader's
	 * context here.
	 */
	private DatabaseHelper helper = new DatabaseHelper(getContext());

	public FavoritesLoader(Context context) {
		super(context);
	}

	/**
	 * Polls every 50 ms while the database is locked; an interrupt ends the wait and the query
	 * goes ahead anyway.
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
		closeCursor(data);
	}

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
		// After a reset nothing will read the result, so it is closed at once instead of cached.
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

		// The old cursor is closed only after the new one is delivered, and never when
		// onStartLoading redelivers the same cursor.
		if (oldCursor != null && oldCursor != newCursor && !oldCursor.isClosed())
			oldCursor.close();
	}

	@Override
	public Cursor loadInBackground() {
		return queryFavorites();
	}

	public Cursor queryFavorites() {
		database = helper.getReadableDatabase();
		waitForDatabaseUnlock(database);
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ");
		sb.append("favorites._id AS _id,");
		sb.append("favorites.comic_id AS comic_id,");
		sb.append("favorites.sort_id AS sort_id,");
		sb.append("favorites.is_new AS is_new,");
		
		sb.append("comics.comic_name AS comic_name,");
		sb.append("comics.cover AS cover,");
		sb.append("comics.new_volume AS new_volume,");
		sb.append("comics.isfinished AS isfinished,");
		sb.append("comics.hand AS hand");
		sb.append(" FROM favorites");
		// The LEFT JOIN keeps favorites that have no comics row; their comic columns come back
		// null. Rows marked new sort first, then the rest follow in ascending sort_id order.
		sb.append(" LEFT JOIN comics ON favorites.comic_id = comics.comic_id");
		sb.append(" ORDER BY ");
		sb.append(" favorites.is_new desc, favorites.sort_id asc ");

		String sql = sb.toString();
		return database.rawQuery(sql, null);
	}


	@Override
	protected void onStartLoading() {
		if (cursor != null)
			deliverResult(cursor);
		// A new load runs only if content changed since the last load or nothing is cached yet.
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
		if (cursor != null) {
			closeCursor(cursor);
			cursor = null;
		}
	}

	
}
