/*
 * Robolectric tests of the download path for comic 1 against the test API server. The @Before step
 * makes the storage folders, reports free space, fixes the device id, stores comic 1's sections
 * and puts the device on Wi-Fi. Rows are queued either directly in DownloadContract or through
 * DownloadSelectActivity, and DownloadService is driven by calling onStartCommand directly. Status
 * values seen are 1 after queueing, 2 while running, 3 when paused or failed, 0 when finished, and
 * -1 for no row. Other tests cover the download list, deleting chapters and comics with their
 * folders, and connectivity broadcasts that pause and resume downloads.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.model.Comics;
import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.service.DownloadService;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.UserSession;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Downloads: choosing chapters, the download service, the download list. */
public class DownloadTest extends AppTestCase {

    /**
     * Runs before each test, so every test starts from the same stored chapters, device id and
     * Wi-Fi network.
     */
    @Before
    public void saveComicAndWifi() {
        // the launch (SplashActivity) makes the storage folders
        AppUtils.createDefaultFolders(context);
        // free space on the device's storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        // A fixed device id, which favoritesTest and the detail request below reuse as "dev-dl".
        UserSession.setDeviceId(context, "dev-dl");
        AtomicReference<ComicDetail> detail = new AtomicReference<>();
        // Stores the detail answer's sections for comic 1, so the chapter list exists before any
        // screen or service runs.
        ApiRequests.fetchComicDetail(context, null, "dev-dl", "1", detail::set, e -> { });
        idleUntil(() -> detail.get() != null);
        new ComicStore(context).saveSections(detail.get().getSections(), 1);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
        // Wi-Fi is the default here. downloadNeedsANetworkAndAsksFirstOnMobileData replaces it to
        // reach the offline and mobile-data branches.
        shadowOf(cm).setActiveNetworkInfo(wifi());
    }

    /**
     * Builds a connected Wi-Fi NetworkInfo, used both as the active network and as a broadcast
     * extra.
     */
    private static NetworkInfo wifi() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
    }

    /**
     * Returns the first child's select button whose text equals text, or null while the grid has
     * not drawn that button yet, which lets idleUntil poll with it.
     */
    private static Button findButton(ViewGroup grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button b = grid.getChildAt(i).findViewById(R.id.button_select);
            if (b != null && text.contentEquals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    private Cursor downloads() {
        // Queries all download rows ordered by section_id; the caller closes the cursor.
        return context.getContentResolver().query(DownloadContract.contentUri, null, null, null, "section_id");
    }

    /** Opens the chapter choice as the comic page does and selects the first chapter. */
    private DownloadSelectActivity selectFirstChapter() {
        Intent intent = new Intent(context, DownloadSelectActivity.class).putExtra("id", "1")
                .putExtra("comic_name", "龙之旅人");
        DownloadSelectActivity activity = Robolectric.buildActivity(DownloadSelectActivity.class, intent).setup().get();
        // getRefreshableView returns the inner grid whose children hold the chapter buttons.
        ViewGroup grid = activity.gridView.getRefreshableView();
        // Both the chapter button and a positive availableBytes reading must be ready before the
        // tap.
        idleUntil(() -> findButton(grid, "第1话 启程") != null && activity.availableBytes > 0);
        findButton(grid, "第1话 启程").performClick();
        // The info line reports one selected item after a single tap.
        assertTrue(((TextView) activity.findViewById(R.id.info)).getText().toString().startsWith("已选1项"));
        return activity;
    }

    @Test
    public void selectedChapterIsQueuedAndTheServiceStarted() {
        DownloadSelectActivity activity = selectFirstChapter();
        // The download button queues the row, starts the service and finishes the activity;
        // idleUntil waits for the finish.
        activity.findViewById(R.id.download).performClick();
        idleUntil(activity::isFinishing);
        try (Cursor c = downloads()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(101, c.getInt(c.getColumnIndex("section_id")));
            assertEquals(1, c.getInt(c.getColumnIndex("status")));
        }
        // The started service carries from_status 99, the same value the directly started runs
        // below use.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(99, service.getIntExtra("from_status", 0));
        // a download favorites the comic first
        AtomicReference<Comics> favorites = new AtomicReference<>();
        // Asks for page 0 of the device's favorites; comic 1 must be the first one, showing that
        // the download added it.
        ApiRequests.fetchFavorites(context, 0, "dev-dl", null, favorites::set, e -> { });
        idleUntil(() -> favorites.get() != null);
        assertEquals(1, favorites.get().getComics().get(0).getId());
    }

    /**
     * Inserts a download row directly, with zeroed progress and empty urls and headers. sort_id is
     * the chapter number within the comic; for example, section 101 gives 1.
     */
    private void queueSection(int sectionId, String name) {
        ContentValues value = new ContentValues();
        value.put("comic_id", "1");
        value.put("comic_name", "龙之旅人");
        value.put("section_id", sectionId);
        value.put("section_name", name);
        value.put("status", 1);
        value.put("total", 0);
        value.put("current", 0);
        value.put("urls", "");
        value.put("headers", "");
        value.put("sort_id", sectionId - 100);
        context.getContentResolver().bulkInsert(DownloadContract.contentUri, new ContentValues[] {value});
    }

    private int status(int sectionId) {
        try (Cursor c = context.getContentResolver().query(DownloadContract.contentUri, new String[] {"status"},
                "section_id=?", new String[] {String.valueOf(sectionId)}, null)) {
            // Returns -1 when the section has no row, which the tests use for both "not queued"
            // and "deleted".
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** As startService does: onStartCommand takes the command, the service's worker thread runs it. */
    private static void runService(Intent intent) {
        // Builds the service and calls its onStartCommand directly. The work then runs off the
        // main thread, so callers poll the row with idleUntil.
        Robolectric.buildIntentService(DownloadService.class, intent).create().get().onStartCommand(intent, 0, 1);
    }

    private void downloadChapter101() {
        queueSection(101, "第1话 启程");
        // Starts the service with from_status 99 and new_comic_id 1, then waits until chapter 101
        // reaches status 0.
        runService(new Intent(context, DownloadService.class).putExtra("from_status", 99).putExtra("new_comic_id", 1)
                .putExtra("new_section_id", 0));
        idleUntil(() -> status(101) == 0);
    }

    @Test
    public void serviceDownloadsTheQueuedChapterAndMarksItFinished() {
        downloadChapter101();
        assertEquals(0, status(101));
        // Each of the three pages and the chapter's 101.txt file must exist with content in the
        // chapter folder.
        File dir = new File(StorageHelper.getInstance().comicDirFor(context, 1, 101));
        for (String name : new String[] {"1.png", "2.png", "3.png", "101.txt"}) {
            assertTrue(name, new File(dir, name).length() > 0);
        }
    }

    @Test
    public void downloadListShowsProgressAndDeletingAChapterRemovesRowAndFiles() {
        downloadChapter101();
        // A second, unfinished chapter makes the list show one of two chapters done.
        queueSection(102, "第2话 风暴");
        MyComicActivity my = Robolectric.buildActivity(MyComicActivity.class,
                new Intent(context, MyComicActivity.class).putExtra("tab", 1)).setup().get();
        ListView list = (ListView) my.findViewById(R.id.downloads_list);
        idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("龙之旅人", ((TextView) row.findViewById(R.id.downloads_comic_name)).getText().toString());
        // One comic row: one of two chapters downloaded, with the progress bar at 1.
        assertEquals("下载中：1/2", ((TextView) row.findViewById(R.id.downloads_comic_status)).getText().toString());
        assertEquals(1, ((ProgressBar) row.findViewById(R.id.downloads_comic_new_chapters)).getProgress());

        // Tapping the comic starts DownloadSectionActivity, which is then built from the captured
        // intent.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(my).getNextStartedActivity();
        DownloadSectionActivity sections = Robolectric.buildActivity(DownloadSectionActivity.class, open).setup().get();
        ListView chapters = (ListView) sections.findViewById(R.id.sectionList);
        idleUntil(() -> chapters.getChildCount() == 2);
        assertEquals("第1话 启程", ((TextView) chapters.getChildAt(0).findViewById(R.id.section_name)).getText().toString());

        // Enters selection mode, picks the first chapter, presses delete and then confirms in the
        // dialog.
        sections.findViewById(R.id.select_or_deselect).performClick();
        chapters.performItemClick(chapters.getChildAt(0), 0, 0);
        sections.findViewById(R.id.btn_delete_ments_and_collections).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File dir = new File(StorageHelper.getInstance().comicDirFor(context, 1, 101));
        // Waits for the list to shrink to one chapter and for chapter 101's folder to be removed.
        idleUntil(() -> chapters.getCount() == 1 && !dir.exists());
        assertEquals(-1, status(101));
        assertEquals("第2话 风暴", ((TextView) chapters.getChildAt(0).findViewById(R.id.section_name)).getText().toString());
        assertFalse(dir.exists());
    }

    @Test
    public void wifiComingBackResumesPausedDownloads() {
        queueSection(101, "第1话 启程");
        ContentValues paused = new ContentValues();
        paused.put("status", 3);
        // Sets every download row (here only 101) to status 3 before the Wi-Fi broadcast.
        context.getContentResolver().update(DownloadContract.contentUri, paused, null, null);

        // A broadcast of connected Wi-Fi puts status-3 rows back to 1 and starts the service with
        // from_status 99, as the asserts check.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, status(101));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(99, service.getIntExtra("from_status", 0));
        // Running the captured intent completes the download, which ends at status 0.
        runService(service);
        idleUntil(() -> status(101) == 0);
        assertEquals(0, status(101));
    }

    @Test
    public void downloadNeedsANetworkAndAsksFirstOnMobileData() {
        DownloadSelectActivity activity = selectFirstChapter();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
        // With no active network, the tap only shows a toast and queues nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, status(101));

        // On mobile data the tap asks first, and nothing is queued until the positive button is
        // pressed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.download).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.dialog_message_mobile_does_not_prompt), shadowOf(dialog).getMessage());
        assertEquals(-1, status(101));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
        assertEquals(1, status(101));
    }

    @Test
    public void chapterTheServerDoesNotHaveEndsInTheErrorState() {
        // Section 999 is not among comic 1's chapters, and the service leaves its row at status 3.
        queueSection(999, "第9话");
        runService(new Intent(context, DownloadService.class).putExtra("from_status", 99).putExtra("new_comic_id", 1)
                .putExtra("new_section_id", 0));
        idleUntil(() -> status(999) == 3);
        assertEquals(3, status(999));
    }

    @Test
    public void wifiLostPausesTheRunningDownload() {
        queueSection(101, "第1话 启程");
        ContentValues running = new ContentValues();
        running.put("status", 2);
        context.getContentResolver().update(DownloadContract.contentUri, running, null, null);

        // A broadcast of disconnected Wi-Fi starts the service with from_status 96, which moves
        // the status-2 row to 3.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        false, NetworkInfo.State.DISCONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(96, service.getIntExtra("from_status", 0));
        runService(service);
        idleUntil(() -> status(101) == 3);
        assertEquals(3, status(101));
    }

    @Test
    public void deletingAComicInEditModeRemovesItsRowsAndFiles() {
        downloadChapter101();
        MyComicActivity my = Robolectric.buildActivity(MyComicActivity.class,
                new Intent(context, MyComicActivity.class).putExtra("tab", 1)).setup().get();
        ListView list = (ListView) my.findViewById(R.id.downloads_list);
        idleUntil(() -> list.getChildCount() == 1);
        // Edit mode shows each row's delete button, which uses the downloads_comic_favorite_button
        // id.
        my.findViewById(R.id.tv_recent_edit).performClick();
        idleUntil(() -> list.getChildAt(0).findViewById(R.id.downloads_comic_favorite_button).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.downloads_comic_favorite_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The comic's folder is the parent of chapter 101's folder; deleting the comic must remove
        // that whole folder.
        File comicDir = new File(StorageHelper.getInstance().comicDirFor(context, 1, 101)).getParentFile();
        idleUntil(() -> list.getCount() == 0 && !comicDir.exists());
        assertEquals(-1, status(101));
        assertFalse(comicDir.exists());
        // With no rows left, the empty-list icon is shown.
        assertEquals(View.VISIBLE, my.findViewById(R.id.downloads_holder_icon).getVisibility());
    }
}
