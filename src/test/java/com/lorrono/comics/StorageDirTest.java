/*
 * Checks the download folder setting in two ways: picking a storage from the settings dialog, and
 * the background re-check that starts at launch. The @Before step creates the default folders and
 * gives the external storage root fixed sizes, so the dialog's size text and the restored default
 * path are predictable. Results are read from the toast, from the config that StorageHelper loads
 * and from the settings row text.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.comics.service.ChangeDownloadDirService;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.StorageHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The download folder: choosing it in the settings, re-checking it in the background. */
public class StorageDirTest extends AppTestCase {

    /**
     * The external storage root, which both tests expect to end up as the stored download path.
     */
    private String root;

    @Before
    public void storage() {
        AppUtils.createDefaultFolders(context);
        root = Environment.getExternalStorageDirectory().getPath();
        // With Robolectric's 4,096-byte blocks, 100,000 total and 50,000 free blocks come to about
        // 410 MB and 205 MB, the figures that the dialog and the settings row are expected to
        // show.
        ShadowStatFs.registerStats(root, 100_000, 50_000, 50_000);
    }

    @Test
    public void choosingAStorageInTheSettingsStoresItAndShowsItOnTheRow() {
        // A different folder under root is set up first, so the later check of the stored path
        // shows that the choice took effect.
        StorageHelper.getInstance().ensureDir(context, root + "/old");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(context, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.layoutDownloadPath).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.dialog_download_dir), shadowOf(dialog).getTitle().toString());
        ListView choices = dialog.getListView();
        // Each choice is the storage name, a newline, then its free and total sizes in
        // parentheses.
        assertEquals("存储一\n(剩余205 MB/总共410 MB)", choices.getAdapter().getItem(0).toString());

        choices.performItemClick(choices.getChildAt(0), 0, 0);
        idleUntil(() -> !dialog.isShowing());
        assertEquals("设置已修改", ShadowToast.getTextOfLatestToast());
        assertEquals(root, StorageHelper.getInstance().loadConfig(context).getDownload_path());
        // Choosing the storage also creates the app's baodianmanhua folder under it.
        assertTrue(new File(root, "baodianmanhua").isDirectory());
        assertEquals("修改下载目录(存储一205 MB/410 MB)",
                ((TextView) settings.findViewById(R.id.downloadDirText)).getText().toString());
    }

    @Test
    public void recheckOfAnUnavailablePathRestoresTheDefaultAndToasts() {
        // This path has no storage registered behind it, unlike root.
        StorageHelper.getInstance().ensureDir(context, "/mnt/removed-card");
        // the launch starts the re-check
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent recheck;
        // The splash screen may start other services first; the loop skips them until it reaches
        // the re-check service's intent.
        do {
            recheck = shadowOf(splash).getNextStartedService();
        } while (!ChangeDownloadDirService.class.getName().equals(recheck.getComponent().getClassName()));
        // onStartCommand is called directly on the built service with the intent the splash screen
        // started, so the re-check runs as it would after launch.
        Robolectric.buildIntentService(ChangeDownloadDirService.class, recheck).create().get().onStartCommand(recheck, 0, 1);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载路径不可用，已恢复默认路径", ShadowToast.getTextOfLatestToast());
        // The default that is restored is root, the path set up in storage().
        assertEquals(root, StorageHelper.getInstance().loadConfig(context).getDownload_path());
    }
}
