/*
 * Robolectric tests that rebuild download rows from chapter files already on storage. The @Before
 * step downloads chapter 101 of comic 1 with DownloadService and then deletes every download row,
 * so each test starts with files on disk but no row. One test lets FragmentTabs start
 * LoadDownloadComicsService through the need_export_and_load_comic_key flag and reads the import
 * count from notification 98. The other runs the scan from SettingActivity, reads the count from a
 * toast, then checks the download list. Both expect the row back as 0/3.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.provider.ComicContract;
import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.service.DownloadService;
import com.lorrono.comics.service.LoadDownloadComicsService;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.UserSession;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Importing downloaded comics: chapter files on the storage are read back into the download rows. */
public class DownloadImportTest extends AppTestCase {

    /** Chapter 101 of comic 1 downloaded by the download service, then its row lost (as after a reinstall). */
    @Before
    public void downloadedChapterWithoutItsRow() {
        // Creates the storage folders that the launch would otherwise make.
        AppUtils.createDefaultFolders(context);
        // Registers block counts for external storage so StatFs reports free space there during
        // the download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        UserSession.setDeviceId(context, "dev-imp");
        AtomicReference<ComicDetail> detail = new AtomicReference<>();
        // Fetches comic 1's detail for this device id and stores its sections under comic id 1
        // before queueing the chapter.
        ApiRequests.fetchComicDetail(context, null, "dev-imp", "1", detail::set, e -> { });
        idleUntil(() -> detail.get() != null);
        new ComicStore(context).saveSections(detail.get().getSections(), 1);

        ContentValues value = new ContentValues();
        value.put("comic_id", "1");
        value.put("comic_name", "龙之旅人");
        value.put("section_id", 101);
        value.put("section_name", "第1话 启程");
        // Status 1 is the same value DownloadTest's queued rows use before the service is started
        // with from_status 99.
        value.put("status", 1);
        value.put("sort_id", 1);
        context.getContentResolver().bulkInsert(DownloadContract.contentUri, new ContentValues[] {value});
        Intent download = new Intent(context, DownloadService.class).putExtra("from_status", 99);
        // Builds the service and calls onStartCommand directly; idleUntil then waits for the
        // worker to update the row.
        Robolectric.buildIntentService(DownloadService.class, download).create().get().onStartCommand(download, 0, 1);
        // 0/3 means status 0 with a total of three pages for chapter 101.
        idleUntil(() -> "0/3".equals(row101()));
        assertEquals("0/3", row101());
        // A delete with no selection removes every download row, leaving only the files; the
        // assertNull checks that the row is gone.
        context.getContentResolver().delete(DownloadContract.contentUri, null, null);
        assertNull(row101());
    }

    /** status/total of chapter 101's download row, or null without one. */
    private String row101() {
        try (Cursor c = context.getContentResolver().query(DownloadContract.contentUri, null, "section_id=101", null, null)) {
            // Formats status and total as text; for example, a finished three-page chapter gives
            // "0/3".
            return c.moveToFirst() ? c.getInt(c.getColumnIndex("status")) + "/" + c.getInt(c.getColumnIndex("total")) : null;
        }
    }

    @Test
    public void homeTabStartsTheImportServiceWhichRestoresTheChapter() {
        // With this flag set, the home tab starts the import service and clears the flag, as the
        // asserts below check.
        Prefs.putBoolean(context, "need_export_and_load_comic_key", true);
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class, new Intent(context, FragmentTabs.class))
                .setup().get();
        Intent service;
        // Drains started services in order until the import service's intent appears. Other
        // services the main screen started are skipped, and null means the import service was
        // never started.
        do {
            service = shadowOf(tabs).getNextStartedService();
        } while (service != null && !LoadDownloadComicsService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull(service);
        assertFalse(Prefs.getBoolean(context, "need_export_and_load_comic_key"));

        // Runs the import service from the captured intent by calling onStartCommand.
        Robolectric.buildIntentService(LoadDownloadComicsService.class, service).create().get().onStartCommand(service, 0, 1);
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Notification id 98 carries the import result text.
        idleUntil(() -> "发现已下载1部漫画的1个章节".equals(text(shadowOf(nm).getNotification(98))));
        assertEquals("发现已下载1部漫画的1个章节", text(shadowOf(nm).getNotification(98)));
        assertEquals("0/3", row101());

        // the next import first writes the finished row back to the chapter's file, then reads it
        nm.cancelAll();
        Robolectric.buildIntentService(LoadDownloadComicsService.class, service).create().get().onStartCommand(service, 0, 1);
        // Waits for any text starting with the same prefix, then requires the full text to repeat
        // the first run's count of one comic and one chapter.
        idleUntil(() -> text(shadowOf(nm).getNotification(98)) != null && text(shadowOf(nm).getNotification(98)).startsWith("发现"));
        assertEquals("发现已下载1部漫画的1个章节", text(shadowOf(nm).getNotification(98)));
    }

    private static String text(Notification n) {
        // Returns the notification's EXTRA_TEXT as a string, or null when no notification has that
        // id.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void settingsScanRowRestoresTheChapterAndToastsTheCount() {
        // the comic page keeps the comic's detail file beside its chapters; the comic row is lost
        Robolectric.buildActivity(ComicActivity.class, new Intent(context, ComicActivity.class).putExtra("id", "1")).setup();
        // Opening the comic page writes comic 1's detail file, 1.txt, into the comic's folder; the
        // wait covers that write.
        File detail = new File(StorageHelper.getInstance().comicDirPath(context, "1") + "1.txt");
        idleUntil(detail::exists);
        // With the comic rows removed, the scan must rebuild from the detail file and the chapter
        // files.
        context.getContentResolver().delete(ComicContract.contentUri, null, null);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(context, SettingActivity.class)).setup().get();
        // The scan-chapter row runs the same import, but reports its count as a toast rather than
        // a notification.
        settings.findViewById(R.id.layoutScanChapter).performClick();
        idleUntil(() -> "发现已下载1部漫画的1个章节".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发现已下载1部漫画的1个章节", ShadowToast.getTextOfLatestToast());
        assertEquals("0/3", row101());

        MyComicActivity my = Robolectric.buildActivity(MyComicActivity.class,
                new Intent(context, MyComicActivity.class).putExtra("tab", 1)).setup().get();
        // The download tab (extra tab 1) must list the restored comic under its name.
        ListView list = (ListView) my.findViewById(R.id.downloads_list);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("龙之旅人", ((TextView) list.getChildAt(0).findViewById(R.id.downloads_comic_name)).getText().toString());
    }
}
