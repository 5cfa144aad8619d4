/*
 * Stores comic reading data in SQLite through the helper it inherits from BaseDao: favorites,
 * comic rows, per-comic volume (section) lists, recent reading positions, download status and
 * search history. Most public methods open a database from that helper, do their work, and close
 * the cursor and database in a finally block, so no connection is kept between calls.
 * saveFavorites and saveSections do their batch writes inside one transaction. cacheComicDetails
 * reads comics and their volumes back and writes each one as JSON to a per-comic file. Most
 * exceptions are printed and turned into a zero, false or null result.
 */
package com.lorrono.comics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrono.comics.provider.SearchHistoryContract;
import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.model.Recent;
import com.lorrono.comics.model.Section;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ComicStore manipulator
 * 
 */
public class ComicStore extends BaseDao {

	public ComicStore(Context context) {
		super(context);
	}

	/**
	 * Maps only name, cover, latest volume and finished flag. upsertComic adds comic_id only
	 * before an insert, so an update never rewrites the key.
	 */
	private ContentValues comicToValues(Comic comic) {
		ContentValues values = new ContentValues();
		values.put("comic_name", comic.getName());
		values.put("cover", comic.getCover_img());
		values.put("new_volume", comic.getLast_volume());
		values.put("isfinished", Integer.valueOf(comic.getFinished()));
		return values;
	}

	/**
	 * Returns every volumes row for the comic, with comic_id set from the argument. A query
	 * failure yields whatever was read so far, possibly an empty list. The caller owns the
	 * database and closes it.
	 */
	private List<Section> queryVolumes(int comicId, SQLiteDatabase database) {
		List<Section> sections = new ArrayList<Section>();
		Cursor cursor = null;
		try {
			cursor = database.query("volumes", null, "comic_id=?", new String[] { String.valueOf(comicId) }, null, null, null);
			int sectionId = cursor.getColumnIndex("section_id");
			int vName = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				Section section = new Section();
				section.setComic_id(comicId);
				section.setId(cursor.getInt(sectionId));
				section.setName(cursor.getString(vName));
				sections.add(section);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return sections;
	}

	/**
	 * CONFLICT_IGNORE leaves an existing row in place when the insert conflicts with it. created
	 * and modified share one timestamp.
	 */
	private void insertFavorite(SQLiteDatabase database, int comicId, int sortId, int isNew) {
		ContentValues values = new ContentValues();
		values.put("comic_id", Integer.valueOf(comicId));
		values.put("sort_id", Integer.valueOf(sortId));
		values.put("is_new", Integer.valueOf(isNew));
		Long now = Long.valueOf(System.currentTimeMillis());
		values.put("created", now);
		values.put("modified", now);
		database.insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Looks up the comic by comic_id and updates it in place when found; otherwise it adds
	 * comic_id to the given values and inserts. It runs on the caller's database, so it joins the
	 * caller's transaction.
	 */
	private void upsertComic(SQLiteDatabase database, ContentValues values, int comicId) {
		Cursor cursor = null;
		try {
			cursor = database.query("comics", new String[] { "_id" }, "comic_id=?", new String[] { String.valueOf(comicId) }, null, null, null);
			if (cursor.moveToFirst()) {//该漫画已存在则更新
				database.update("comics", values, "comic_id=?", new String[] { String.valueOf(comicId) });
			} else {
				values.put("comic_id", Integer.valueOf(comicId));
				database.insertWithOnConflict("comics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Reads columns by name from the current row. The cursor must sit on a row of a query that
	 * selected all these columns, as the full-table query in cacheComicDetails does.
	 */
	private Comic cursorToComic(Cursor cursor) {
		Comic comic = new Comic();
		comic.setId(cursor.getInt(cursor.getColumnIndex("comic_id")));
		comic.setCategory_name(cursor.getString(cursor.getColumnIndex("category_name")));
		comic.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
		comic.setCover_img(cursor.getString(cursor.getColumnIndex("cover")));
		comic.setName(cursor.getString(cursor.getColumnIndex("comic_name")));
		comic.setHand(cursor.getString(cursor.getColumnIndex("hand")));
		comic.setIntroduction(cursor.getString(cursor.getColumnIndex("description")));
		comic.setLast_volume(cursor.getString(cursor.getColumnIndex("new_volume")));
		comic.setLast_volume_updated_at(cursor.getString(cursor.getColumnIndex("volume_update")));
		comic.setFinished(cursor.getInt(cursor.getColumnIndex("isfinished")));
		return comic;
	}

	/**
	 * Loops without sleeping and returns only once neither this thread nor another thread reports
	 * holding the database lock.
	 */
	private void waitForDbUnlock(SQLiteDatabase DbObject) {
		while (true) {
			if ((DbObject.isDbLockedByCurrentThread()) || (DbObject.isDbLockedByOtherThreads())) {
				continue;
			}
			return;
		}
	}

	/**
	 * Returns the status of the first downloads row for the section. Exceptions from the query are
	 * not caught here; they propagate after the finally block closes resources.
	 */
	public int getDownloadStatus(int sectionId) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query("downloads", new String[] { "status" }, "section_id=?", new String[] { String.valueOf(sectionId) }, null, null, null);
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("status"));
			}
		} finally {
			closeCursor(cursor);
			closeDatabase(database);
		}
		return -1;//没有下载记录时返回 -1
	}

	/**
	 * For each comics row that has at least one stored volume, serialises the comic and its volume
	 * list with Gson into a per-comic .txt file. It returns 1 as soon as free space falls under
	 * the threshold, leaving later comics unwritten. Otherwise it returns 0, including when an
	 * exception stops the loop.
	 */
	public int cacheComicDetails(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Gson gson = null;
		try {
			int comicId = 0;
			db = dbHelper.getReadableDatabase();
			cursor = db.query("comics", null, null, null, null, null, null);
			int columnIndex = cursor.getColumnIndex("comic_id");
			gson = new Gson();
			while (cursor.moveToNext()) {
				ComicDetail comicDetail = new ComicDetail();
				comicId = cursor.getInt(columnIndex);
				if (queryVolumes(comicId, db).size() > 0) {
					comicDetail.setComic(cursorToComic(cursor));
					comicDetail.setSections(queryVolumes(comicId, db));
					StorageHelper storage = StorageHelper.getInstance();
					String dataStored = storage.appStorageRoot(context);
					long availableBytes = storage.availableBytes(dataStored);
					// 200 shifted left by 10 is 204800 bytes (200 KiB), checked again before each
					// file write.
					long MIN_AVAILABLE = 200L << 10;
					if (availableBytes < MIN_AVAILABLE) {
						return 1;//存储空间不足
					} else {
						storage.createComicDir(context, String.valueOf(comicId));
						// The file name is the id plus ".txt" appended straight to whatever
						// comicDirPath returns. For comic 42 that is that path followed by
						// "42.txt".
						String path = storage.comicDirPath(context, String.valueOf(comicId)) + String.valueOf(comicId) + ".txt";
						FileUtils.writeFile(context, path, gson.toJson(comicDetail));
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(db);
		}
		return 0;
	}

	/**
	 * 当前阅读章节Insert or Replace
	 */
	public long saveRecent(int comic_id, int section_id, String volume, int page, int show_page, int auto_buy) {
		// Writes the reading position for one comic. Under CONFLICT_REPLACE, a row the insert
		// conflicts with is replaced, so created is also reset to now. Returns the new row id, or
		// 0 when an exception is thrown.
		SQLiteDatabase database = null;
		ContentValues values = new ContentValues();
		values.put("comic_id", Integer.valueOf(comic_id));
		values.put("section_id", Integer.valueOf(section_id));
		values.put("volume", volume);
		values.put("page", Integer.valueOf(page));
		values.put("show_page", Integer.valueOf(show_page));
		Long now = Long.valueOf(System.currentTimeMillis());
		if (!values.containsKey("created")) {
			values.put("created", now);
		}
		if (!values.containsKey("modified")) {
			values.put("modified", now);
		}
		try {
			database = dbHelper.getWritableDatabase();
			long affectId = database.insertWithOnConflict("recents", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			return affectId;
		} catch (Exception e) {
			e.printStackTrace();
			return 0L;//Failure
		} finally {
			closeDatabase(database);
		}
	}

	//存在该章节则更新, 否则插入
	public long saveVolume(ContentValues values, String section_id) {
		// If a volumes row with this section_id exists, returns the number of rows updated.
		// Otherwise it inserts the values as given and returns the new row id, so section_id must
		// already be in values for the insert. Returns 0 on an exception.
		Cursor cursor = null;
		SQLiteDatabase writableDatabase = null;
		try {
			if (dbHelper != null) {
				writableDatabase = dbHelper.getWritableDatabase();
			}
			cursor = writableDatabase.query("volumes", new String[] { "section_id" }, "section_id=?", new String[] { section_id }, null, null, null);
			if (cursor.moveToNext()) { //This section has in Databases then update it.
				long updated = writableDatabase.update("volumes", values, "section_id=?", new String[] { section_id });
				return updated;
			} else {//There is No specified volume in Database, then insert it.
				return writableDatabase.insertWithOnConflict("volumes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(writableDatabase);
		}
		return 0L;
	}

	/**
	 * Stores the search text with the current time and replaces any row the insert conflicts with.
	 * Returns the row id, or 0 on an exception.
	 */
	public long saveSearchHistory(String str) {
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("content", str);
			values.put("modified", Long.valueOf(System.currentTimeMillis()));
			long affectId = database.insertWithOnConflict("searchhistories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			return affectId;
		} catch (Exception e) {
			e.printStackTrace();
			return 0L;
		} finally {
			closeDatabase(database);
		}
	}

	/**
	 * @see BaseDao#closeHelper()
	 */
	@Override
	public void closeHelper() {
		super.closeHelper();
	}

	/**
	 * 清空收藏后重新写入收藏, 并以comic_id插入或更新Comics
	 */
	public void saveFavorites(Collection<Comic> comics) {
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			// The delete and every insert share one transaction. An exception before
			// setTransactionSuccessful rolls them all back, so the previous favorites remain.
			database.beginTransaction();
			try {
				database.delete("favorites", null, null);
				// sort_id follows the collection's iteration order: the first comic gets 0, the
				// second 1, and so on.
				int sortId = 0;
				for (Comic comic : comics) {
					insertFavorite(database, comic.getId(), sortId, comic.getIsnew());
					upsertComic(database, comicToValues(comic), comic.getId());
					sortId++;
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(database);
		}
	}

	/**
	 * Replaces the comic's whole volume list in one transaction: old rows for comicId are deleted,
	 * then each section is inserted with its position as sort_id. A null list returns false
	 * without opening the database.
	 */
	public boolean saveSections(List<Section> sections, int comicId) {
		if (sections == null)
			return false;
		long affectId = 0L;
		SQLiteDatabase database = null;
		if (dbHelper != null) {
			database = dbHelper.getWritableDatabase();
		}
		database.beginTransaction();
		try {
			database.delete("volumes", "comic_id=?", new String[] { String.valueOf(comicId) });
			int sortId = 0;
			for (Section section : sections) {
				ContentValues values = new ContentValues();
				values.put("comic_id", Integer.valueOf(comicId));
				values.put("section_id", Integer.valueOf(section.getId()));
				values.put("name", section.getName());
				values.put("sort_id", Integer.valueOf(sortId));
				Long now = Long.valueOf(System.currentTimeMillis());
				values.put("created", now);
				values.put("modified", now);
				// Insert results are OR-ed together. Ids 3 and 5 give 7, so the result is true. A
				// single -1 makes the combined value -1 and the result false. An empty list also
				// gives false.
				affectId |= database.insertWithOnConflict("volumes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				sortId++;
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			closeDatabase(database);
		}
		return (affectId > 0L);
	}

	/**
	 * Clear all recent records in database;
	 * @return the number of deleted rows
	 */
	public int clearRecents() {
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			// Deletes every recents row once the lock wait ends. Returns the deleted count, or 0
			// on an exception.
			waitForDbUnlock(database);
			int affectedRows = database.delete("recents", null, null);
			return affectedRows;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(database);
		}
		return 0;
	}

	/**
	 * 存在则更新Comics, 否则执行ContentValues.put("comic_id",comic_id)后插入
	 * @param comic_id 漫画id
	 * @return 更新的记录数或插入的行id
	 */
	public long updateOrInsertComic(ContentValues updateValues, String comic_id) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			if (dbHelper != null) {
				database = dbHelper.getWritableDatabase();
			}
			cursor = database.query("comics", new String[] { "comic_id" }, "comic_id=?", new String[] { comic_id }, null, null, null);
			if (cursor.moveToNext()) {
				return database.update("comics", updateValues, "comic_id=?", new String[] { comic_id });
			} else {
				// The caller's ContentValues gains comic_id here, so it is changed after the call.
				updateValues.put("comic_id", comic_id);
				return database.insertWithOnConflict("comics", null, updateValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(database);
		}
		return 0L;
	}

	/**
	 * Updates an existing comic row only; returns the number of rows changed.
	 */
	public int updateComic(ContentValues values, String comic_id) {
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			// Matches on comic_id and never inserts, so an unknown id returns 0. Exceptions are
			// not caught.
			return database.update("comics", values, "comic_id=?", new String[] { comic_id });
		} finally {
			closeDatabase(database);
		}
	}

	/**
	 * Returns the first recents row for the comic as a Recent. Returns null when there is no such
	 * row or the query throws.
	 */
	public Recent getRecent(int comicId) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			waitForDbUnlock(database);
			cursor = database.query("recents", null, "comic_id=?", new String[] { String.valueOf(comicId) }, null, null, null);
			if (cursor.moveToNext()) {
				Recent recent = new Recent();
				recent.setComic_id(cursor.getInt(cursor.getColumnIndex("comic_id")));
				recent.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));
				recent.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
				recent.setPage(cursor.getInt(cursor.getColumnIndex("page")));
				recent.setShow_page(cursor.getInt(cursor.getColumnIndex("show_page")));
				recent.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
				recent.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
				return recent;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(database);
		}
		return null;
	}

	/**
	 * Only sends a change notification on SearchHistoryContract.contentUri for observers of that
	 * URI; nothing is written.
	 */
	public void notifyComicsChanged(Context context) {
		context.getContentResolver().notifyChange(SearchHistoryContract.contentUri, null);
	}

	/**
	 * 判断是否存在最新更新的收藏漫画
	 */
	public boolean hasNewFavorite(String string) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			// True only when the comic has a favorites row whose is_new flag is 1.
			cursor = database.query("favorites", null, "is_new=? AND comic_id=?", new String[] { String.valueOf(1), string }, null, null, null);
			if (cursor.getCount() > 0)
				return true;
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(database);
		}
		return false;
	}

	/**
	 * 通过漫画id删除recent记录
	 * @param comicId 漫画id
	 * @return the number of affected records;
	 */
	public int deleteRecent(int comicId) {
		int deletedRows = 0;
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			waitForDbUnlock(database);
			// Deletes the comic's recents rows after the lock wait. Returns 0 when none match or
			// an exception occurs.
			deletedRows = database.delete("recents", "comic_id=?", new String[] { String.valueOf(comicId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(database);
		}
		return deletedRows;
	}

	/**
	 * Resets is_new to 0, the flag hasNewFavorite checks. Returns the number of rows changed, or 0
	 * on an exception.
	 */
	public int clearFavoriteNew(String comicId) {
		int affectedRows = 0;
		SQLiteDatabase database = null;
		try {
			ContentValues values = new ContentValues();
			values.put("is_new", Integer.valueOf(0));
			database = dbHelper.getWritableDatabase();
			affectedRows = database.update("favorites", values, "comic_id=?", new String[] { comicId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(database);
		}
		return affectedRows;
	}

	public boolean hasPictures(int section_id) {
		Cursor cursor = null;
		SQLiteDatabase writableDatabase = null;
		try {
			if (dbHelper != null) {
				writableDatabase = dbHelper.getWritableDatabase();
			}
			// A row matches only when pictures is non-empty. A NULL pictures value makes length()
			// NULL, so that row is not returned.
			cursor = writableDatabase.query("volumes", new String[] { "pictures" }, "section_id=? AND (length (pictures) > 0) ", new String[] { String.valueOf(section_id) }, null, null, null);
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(writableDatabase);
		}
		return false;
	}

	/**
	 * True when at least one volumes row has this section_id.
	 */
	public boolean hasSections(int k) {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			if (dbHelper != null) {
				database = dbHelper.getWritableDatabase();
			}
			cursor = database.query("volumes", new String[] { "section_id" }, "section_id=?", new String[] { String.valueOf(k) }, null, null, null);
			int count = cursor.getCount();
			if (count > 0)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(database);
		}
		return false;
	}

	/**
	 * Runs the same section_id lookup as hasSections, so both give the same answer for a given id.
	 */
	public boolean hasSectionsCached(int section_id) {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			if (dbHelper != null) {
				database = dbHelper.getWritableDatabase();
			}
			cursor = database.query("volumes", new String[] { "section_id" }, "section_id=?", new String[] { String.valueOf(section_id) }, null, null, null);
			if (cursor.getCount() > 0)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(database);
		}
		return false;
	}

}
