/*
 * Exercises ReadActivity against the test server and local storage. Each test starts from the
 * stored chapters of comic 1 and opens the reader through LoginHelper.startReader from a host
 * activity. It then waits in shown until the chapter's three pages are known and the current pager
 * page has a bitmap. Tests drive the reader by setCurrentItem, synthetic swipes, volume keys or
 * the menu. They assert on the page-number text, toasts, stored preferences, the recent-read row
 * and a shared image. Loading a chapter depends on passVolumeChangesOn being registered before
 * setup.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.provider.ComicContract;
import com.lorrono.comics.provider.RecentContract;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.service.DownloadService;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.StorageHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The reader: a chapter from the stand-in or from a download, paging, progress, settings, share. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest extends AppTestCase {

    @Before
    public void comicPageSeenInPagerMode() {
        // Prefs keeps the first SharedPreferences it is given: the one of this test's application
        Prefs.prefs = null;
        // the launch makes the folders and sets the pager layout
        AppUtils.createDefaultFolders(context);
        // Orientation value 1 keeps the reader in portrait; ReaderSettingsTest stores 0 to get
        // landscape.
        Prefs.putInt(context, "screen_orientation_key", 1);
        // the comic page has stored the comic's chapters
        AtomicReference<ComicDetail> detail = new AtomicReference<>();
        // The callback only sets the reference, so the wait polls until it is filled, and the
        // sections are then stored under comic id 1.
        ApiRequests.fetchComicDetail(context, null, "dev-reader", "1", detail::set, e -> { });
        idleUntil(() -> detail.get() != null);
        new ComicStore(context).saveSections(detail.get().getSections(), 1);
    }

    private ActivityController<ReadActivity> openReader(String sectionId, String name, int page) {
        // A plain host activity runs startReader so its started intent can be captured instead of
        // launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.startReader(host, "1", sectionId, name, page);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // buildActivity without setup gives an instance whose onCreate has not run yet, so the
        // observer can be registered first.
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent);
        // before setup: the chapter's answer may already be stored while the screen is set up
        passVolumeChangesOn(controller.get());
        return controller.setup();
    }

    /**
     * Android tells the observers of volumes/N of a change to volumes; Robolectric's resolver
     * tells only those of volumes and above, so the chapter's loader is told here.
     */
    private void passVolumeChangesOn(ReadActivity reader) {
        ContentResolver resolver = context.getContentResolver();
        // The observer is registered for the volumes uri itself, not its descendants. A null
        // handler makes onChange run on the notifying thread.
        resolver.registerContentObserver(VolumeContract.contentUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                // sectionId is read when the change arrives, not at registration, because it is
                // set in onCreate and changes when the reader moves to the next chapter.
                resolver.notifyChange(ContentUris.withAppendedId(VolumeContract.itemUri,
                        Long.parseLong(reader.sectionId)), null);
            }
        });
    }

    /** Waits until the chapter's pages are known and the shown page's image is in. */
    private static ReadActivity shown(ReadActivity reader, String sectionId) {
        // Matching the section first keeps a chapter change from passing on the old chapter's
        // pages. Three pages and a decoded current image must both be in place.
        idleUntil(() -> sectionId.equals(reader.sectionId) && reader.pictures.size() == 3
                && reader.getPagerBitmap(reader.pictureViewPager, reader.pageIndex2) != null);
        assertEquals(sectionId, reader.sectionId);
        assertNotNull(reader.getPagerBitmap(reader.pictureViewPager, reader.pageIndex2));
        return reader;
    }

    private static String pageNumber(ReadActivity reader) {
        return ((TextView) reader.findViewById(R.id.tv_page_num)).getText().toString();
    }

    @Test
    public void opensChapterAndShowsItsFirstPageImage() throws Exception {
        ReadActivity reader = shown(openReader("101", "第1话 启程", 0).get(), "101");
        // the first-read tap-zone hint goes on a tap
        reader.findViewById(R.id.rt_read).performClick();
        screenshot(reader, "reader");
        assertEquals("龙之旅人 第1话 启程", ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, reader.pictureViewPager.getAdapter().getCount());
        // The label is one-based: page index 0 shows 1/3.
        assertEquals("1/3", pageNumber(reader));
    }

    private static void swipe(View pager, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down, a midpoint move and up are sent 100 ms apart. Going from 280 to 40 moves leftward,
        // toward the next page in left-to-right reading. Nothing is idled here, so callers wait
        // themselves.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void pagingShowsThePageNumberAndPastTheLastPageLoadsTheNextChapter() {
        ReadActivity reader = shown(openReader("101", "第1话 启程", 0).get(), "101");
        // The label follows setCurrentItem at once, so it is checked without idling.
        reader.pictureViewPager.setCurrentItem(1);
        assertEquals("2/3", pageNumber(reader));
        reader.pictureViewPager.setCurrentItem(2);
        assertEquals("3/3", pageNumber(reader));

        // A swipe past the last page, index 2 of 3, makes the reader load chapter 102, and shown
        // waits for sectionId to change.
        swipe(reader.pictureViewPager, 280, 40);
        shown(reader, "102");
        assertEquals("龙之旅人 第2话 风暴", ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1/3", pageNumber(reader));
    }

    @Test
    public void swipingPastTheLastChapterSaysSo() {
        // Page 2 is the last of chapter 103's three pages, so the next swipe goes past the last
        // chapter.
        ReadActivity reader = shown(openReader("103", "第3话 龙谷", 2).get(), "103");
        swipe(reader.pictureViewPager, 280, 40);
        // The toast is posted, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经是最后一话了", ShadowToast.getTextOfLatestToast());
        assertEquals("103", reader.sectionId);
    }

    @Test
    public void unknownChapterShowsTheServerError() {
        // Chapter 199 is unknown to the server; its error message becomes the toast, and the
        // loading overlay must be hidden afterwards.
        ReadActivity reader = openReader("199", "", 0).get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("章节不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reader.loadingOverlay.getVisibility());
    }

    @Test
    public void readerWithoutComicIdClosesAsInvalidAddress() {
        // finish() in onCreate: Android starts it no further
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class,
                new Intent(context, ReadActivity.class)).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.isFinishing());
        assertEquals("无效地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheReaderSavesTheRecentRead() {
        // Page 2 opens the third page, and the recent-read row is expected to keep the zero-based
        // 2.
        ActivityController<ReadActivity> controller = openReader("101", "第1话 启程", 2);
        ReadActivity reader = shown(controller.get(), "101");
        assertEquals("3/3", pageNumber(reader));
        // Leaving the screen writes the recent row; the query below finds it by comic id.
        controller.pause().stop().destroy();
        try (Cursor c = context.getContentResolver().query(RecentContract.contentUri, null, "comic_id=?",
                new String[] {"1"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(101, c.getInt(c.getColumnIndex("section_id")));
            assertEquals(2, c.getInt(c.getColumnIndex("page")));
        }
    }

    @Test
    public void downloadedChapterIsReadFromItsFilesWithoutTheNetwork() throws Exception {
        // the download stored the comic, the chapter's row (status 0: done) and its page files
        ContentValues comic = new ContentValues();
        comic.put("comic_id", 1);
        comic.put("comic_name", "龙之旅人");
        context.getContentResolver().insert(ComicContract.contentUri, comic);
        // The folder is per comic and chapter, here 1 and 101.
        String folder = StorageHelper.getInstance().comicDirFor(context, 1, 101);
        new File(folder).mkdirs();
        StringBuilder urls = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            String url = "/img/page/101/" + i + ".png";
            // Page bytes come from the test server and are saved under DownloadService.toFileName,
            // the name the reader looks for.
            try (InputStream in = new URL(server.baseUrl() + url).openStream()) {
                Files.write(new File(folder, DownloadService.toFileName(url)).toPath(), in.readAllBytes());
            }
            // Builds a JSON array of url objects: the first item opens the bracket and later ones
            // add a comma. For three pages this gives [{"url":"/img/page/101/1.png"},... and the
            // closing bracket is added when stored.
            urls.append(i == 1 ? "[" : ",").append("{\"url\":\"").append(url).append("\"}");
        }
        ContentValues download = new ContentValues();
        download.put("comic_id", 1);
        download.put("section_id", 101);
        download.put("section_name", "第1话 启程");
        download.put("status", 0);
        download.put("urls", urls.append("]").toString());
        new DownloadDao(context).insertSection(download);

        // The server property is pointed at local port 9, so network reads are expected to fail
        // and the pages must come from the files.
        System.setProperty("comics.server", "http://127.0.0.1:9");
        ReadActivity reader = shown(openReader("101", "第1话 启程", 0).get(), "101");
        assertEquals("1/3", pageNumber(reader));
    }

    @Test
    public void settingsScreenShowsItsOptionsAndStoresTheVolumeKeyToggle() throws Exception {
        ReadActivity reader = shown(openReader("101", "第1话 启程", 0).get(), "101");
        reader.findViewById(R.id.tv_settings).performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReadSettingActivity.class.getName(), next.getComponent().getClassName());
        ReadSettingActivity settings = Robolectric.buildActivity(ReadSettingActivity.class, next).setup().get();
        // The texts reflect what the setup stored: portrait orientation and the pager layout.
        assertEquals("竖屏", ((TextView) settings.findViewById(R.id.orientation_text)).getText().toString());
        assertEquals("翻页模式", ((TextView) settings.findViewById(R.id.page_turn_text)).getText().toString());
        // right-to-left is offered with page turning only
        assertEquals(View.VISIBLE, settings.findViewById(R.id.use_right_to_left_control_item).getVisibility());
        screenshot(settings, "reader_settings");

        settings.findViewById(R.id.volume_control_item).performClick();
        assertTrue(Prefs.getBoolean(context, "use_volume_page_control_key"));
    }

    @Test
    public void volumeDownTurnsThePageWhenVolumeKeysAreOn() {
        // The preference is stored before opening so the reader sees it from the start.
        Prefs.putBoolean(context, "use_volume_page_control_key", true);
        ReadActivity reader = shown(openReader("101", "第1话 启程", 0).get(), "101");
        // onKeyDown is called directly instead of going through key dispatch.
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", pageNumber(reader));
    }

    private static void pickMenuItem(ReadActivity reader, String name) {
        // a menu click is taken once in 3.5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // This view opens the menu grid, whose items are maps with a "name" entry.
        reader.findViewById(R.id.tv_zone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView menu = (GridView) reader.findViewById(R.id.gv_menu);
        // getChildAt counts only visible rows, so the position is shifted by the first visible
        // one. The loop goes on after a match, so each item with the name is clicked.
        for (int i = 0; i < menu.getCount(); i++) {
            if (name.equals(((Map<?, ?>) menu.getItemAtPosition(i)).get("name"))) {
                menu.performItemClick(menu.getChildAt(i - menu.getFirstVisiblePosition()), i, i);
            }
        }
    }

    @Test
    public void menuSavesThePageImageAndSharesItToQq() {
        // Registers free space for external storage, 50,000 of 100,000 blocks, so saving the image
        // finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        ReadActivity reader = shown(openReader("101", "第1话 启程", 0).get(), "101");
        pickMenuItem(reader, "保存图片");
        // String.valueOf turns a missing toast into "null", so startsWith can be polled before any
        // toast is shown.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存到 "));
        String saved = ShadowToast.getTextOfLatestToast().substring("图片保存到 ".length());
        assertTrue(new File(saved).length() > 0);

        // a share item opens the annotate screen on the page; its share closes it, not the reader
        pickMenuItem(reader, "QQ");
        // The share item starts the annotate screen asynchronously.
        idleUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent annotate = shadowOf(reader).getNextStartedActivity();
        assertEquals("第1话 启程", annotate.getStringExtra("section_name"));
        // the page is decoded after the drawing view's first measure, as on a device
        PausedExecutorService decoder = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(decoder);
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, annotate).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPausedAsyncTask.overrideExecutor(null);
        decoder.runAll();
        // A width above 1 shows the decoded page has sized the drawing view.
        idleUntil(() -> editor.drawView.getMeasuredWidth() > 1);
        // the drawing view takes the page's size, and a stroke across it is in the shared image
        int width = editor.drawView.getMeasuredWidth();
        int height = editor.drawView.getMeasuredHeight();
        assertTrue(width > 1);
        // The stroke is a tenth of the height wide. Three points run along the horizontal middle
        // from the left edge to the right edge.
        editor.drawView.setStrokeWidth(height / 10f);
        long now = SystemClock.uptimeMillis();
        editor.drawView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, height / 2f, 0));
        editor.drawView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width / 2f, height / 2f, 0));
        editor.drawView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width, height / 2f, 0));
        editor.findViewById(R.id.share).performClick();
        idleUntil(() -> "QQ分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("QQ分享成功", ShadowToast.getTextOfLatestToast());
        // The shared image is written to a temporary path derived from the page's download path.
        Bitmap shared = BitmapFactory.decodeFile(StorageHelper.getInstance()
                .shareTempPath(context, editor.config.getDownload_path()));
        int middle = shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2);
        // The centre lies on the stroke, so the check expects a red-dominant pixel: red above 180,
        // green and blue below 100.
        assertTrue(Color.red(middle) > 180 && Color.green(middle) < 100 && Color.blue(middle) < 100);
        assertTrue(editor.isFinishing());
        // Sharing closes only the editor, and the reader stays open.
        assertFalse(reader.isFinishing());
    }
}
