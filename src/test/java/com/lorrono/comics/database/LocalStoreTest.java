/*
 * Writes comics, sections, recent reads, a download and a search through ComicStore and the
 * download provider, then reads them back through the content providers and two loaders. The
 * single test relies on the order of its steps. Favorites are saved before the download row
 * because the download queue is expected to take its cover from the saved comic. The second recent
 * read is saved after a pause so that it sorts first. The comic and section helpers fill only the
 * fields the assertions use.
 */
package com.lorrono.comics.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.lorrono.comics.AppTestRunner;
import com.lorrono.comics.loaders.FavoritesLoader;
import com.lorrono.comics.loaders.RecentsLoader;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.Section;
import com.lorrono.comics.provider.ComicContract;
import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.provider.RecentContract;
import com.lorrono.comics.provider.SearchHistoryContract;
import com.lorrono.comics.provider.VolumeContract;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class LocalStoreTest {

    private static Comic comic(int id, String name, int isNew) {
        Comic comic = new Comic();
        comic.setId(id);
        comic.setName(name);
        // The cover path follows the id, so comic 7 gets /covers/7.png, the value the download
        // queue is expected to return.
        comic.setCover_img("/covers/" + id + ".png");
        comic.setIsnew(isNew);
        return comic;
    }

    private static Section section(int id, String name) {
        Section section = new Section();
        section.setId(id);
        section.setName(name);
        return section;
    }

    @Test
    public void savedComicsComeBackThroughProvidersAndLoaders() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        ComicStore store = new ComicStore(context);

        store.saveFavorites(Arrays.asList(comic(7, "海贼", 0), comic(8, "火影", 1)));
        // saveSections reports success as a boolean; both sections belong to comic 7.
        assertTrue(store.saveSections(Arrays.asList(section(701, "第1话"), section(702, "第2话")), 7));
        // Comic 8's read is saved first.
        store.saveRecent(8, 801, "第1话", 2, 2, 0);
        // The pause separates the two reads in time, so comic 7, saved later, counts as the
        // newest.
        Thread.sleep(5);
        store.saveRecent(7, 702, "第2话", 5, 5, 0);
        store.saveSearchHistory("海贼");

        try (Cursor c = resolver.query(ComicContract.contentUri, null, "comic_id=?", new String[] {"7"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("海贼", c.getString(c.getColumnIndex(ComicContract.COMIC_NAME)));
        }
        // Sorting by sort_id puts 第1话 first.
        try (Cursor c = resolver.query(VolumeContract.contentUri, null, "comic_id=?", new String[] {"7"}, "sort_id")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("第1话", c.getString(c.getColumnIndex(VolumeContract.NAME)));
        }
        try (Cursor c = resolver.query(RecentContract.contentUri, null, null, null, null)) {
            assertEquals(2, c.getCount());
        }

        // newest read first; the new favorite first
        try (Cursor c = new RecentsLoader(context).queryRecents()) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // Comic 7 was read last, so it heads the recents, with page 5 and the name 海贼.
            assertEquals(7, c.getInt(c.getColumnIndex("comic_id")));
            assertEquals(5, c.getInt(c.getColumnIndex("page")));
            assertEquals("海贼", c.getString(c.getColumnIndex("comic_name")));
        }
        try (Cursor c = new FavoritesLoader(context).queryFavorites()) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // 火影 was saved with isnew 1, so it comes first even though it was listed second.
            assertEquals("火影", c.getString(c.getColumnIndex("comic_name")));
        }

        ContentValues download = new ContentValues();
        download.put(DownloadContract.COMIC_ID, 7);
        download.put(DownloadContract.COMIC_NAME, "海贼");
        download.put(DownloadContract.SECTION_ID, 701);
        download.put(DownloadContract.SECTION_NAME, "第1话");
        download.put(DownloadContract.STATUS, 1);
        // The inserted values carry no cover.
        resolver.insert(DownloadContract.contentUri, download);
        try (Cursor c = resolver.query(DownloadContract.queueUri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(7, c.getInt(c.getColumnIndex("comic_id")));
            // The cover comes from comic 7's saved favorite row, not from the download values.
            assertEquals("/covers/7.png", c.getString(c.getColumnIndex("cover")));
            // The first three columns are checked by position rather than by name.
            assertEquals(0, c.getInt(0));
            assertEquals(1, c.getInt(1));
            assertEquals(1, c.getInt(2));
        }

        try (Cursor c = resolver.query(SearchHistoryContract.contentUri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("海贼", c.getString(c.getColumnIndex(SearchHistoryContract.CONTENT)));
        }
    }
}
