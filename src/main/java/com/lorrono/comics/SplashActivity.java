/*
 * Startup screen: adds a BlankFragment, starts the download services, writes first-launch defaults
 * and version-upgrade settings to Prefs, then posts message 30 to its handler after 1000 ms.
 * Defaults written on a first launch are not repeated by the upgrade branch, because the upgrade
 * steps run only when installerLauncher is false.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.UmengUpdatePrefs;
import com.lorrono.comics.service.ChangeDownloadDirService;
import com.lorrono.comics.service.DownloadService;

public class SplashActivity extends android.support.v4.app.FragmentActivity {

    private final ActivityMessageHandler splashHandler = new ActivityMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Adds the fragment only on a first creation; a restored activity already has it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.main_container, new BlankFragment())
            .commit();
        }

        startService(new Intent(this, DownloadService.class));
        startService(new Intent(this, ChangeDownloadDirService.class));

        // 第一次启动
        boolean installerLauncher = !Prefs.getBoolean(getApplicationContext(), "un_first_launcher_key");
        if (installerLauncher) {
            Prefs.putBoolean(getApplicationContext(), "un_first_launcher_key", true);
            AppUtils.createDefaultFolders(this);
            AppUtils.setupDefaultSettings(this);

            // default screen orientation
            int defaultScreenOrientation = 1;

            Prefs.putInt(getApplicationContext(), "screen_orientation_key", defaultScreenOrientation);
            // show reader info
            Prefs.putBoolean(getApplicationContext(), "show_reader_info_key", true);
            // need export and load comic
            Prefs.putBoolean(getApplicationContext(), "need_export_and_load_comic_key", true);
            // brightness progress key
            Prefs.putFloat(getApplicationContext(), "brightness_progress", 0.5f);
            // user brightness
            Prefs.putBoolean(getApplicationContext(), "user_brightness_key", true);
            // image merge flag key
            Prefs.putBoolean(getApplicationContext(), "first_read_image_merge_key", false);
            // first read divide lines
            Prefs.putBoolean(getApplicationContext(), "first_read_divide_key", false);
            // show comic detail hint
            Prefs.putBoolean(getApplicationContext(), "show_comic_detail_hint_key", true);

        }

        StorageHelper.getInstance().resolveDownloadPath(this);

        int oldVersionCode = Prefs.getInt(getApplicationContext(), "version_code_key");
        int newVersionCode = AppUtils.getPackageInfo(getApplicationContext()).versionCode;
        // Upgrade steps run only when the installed version code is above the stored one, and the
        // new code is stored before they run.
        boolean openedVersion = newVersionCode > oldVersionCode;
        if (openedVersion) {
            Prefs.putInt(getApplicationContext(), "version_code_key", newVersionCode);
            UmengUpdatePrefs.setSerialUpdateFlag(getApplicationContext(), false);
            if (!installerLauncher) {

                int showInfoBar = 46;
                // Each threshold applies to installs upgraded from that version code or lower, and
                // the checks add up. An upgrade from code 50 skips the 46 and 47 steps but runs
                // the 59 and 70 steps.
                if (oldVersionCode <= showInfoBar) {
                    // show reader info
                    Prefs.putBoolean(getApplicationContext(), "show_reader_info_key", true);
                    AppUtils.createDefaultFolders(this);
                    AppUtils.setupDefaultSettings(this);
                }
                int oneByOneByOne = 47;
                if (oldVersionCode <= oneByOneByOne) {
                    // need export and load comic
                    Prefs.putBoolean(getApplicationContext(), "need_export_and_load_comic_key", true);
                }
                int brightnessProgress = 59;
                if (oldVersionCode <= brightnessProgress) {
                    // The -0.1f default marks a missing value, so an existing brightness setting
                    // is kept and only an unset one becomes 0.5f.
                    if (Prefs.getFloatWithDefault(getApplicationContext(), "brightness_progress", -0.1f) == -0.1f) {
                        Prefs.putFloat(getApplicationContext(), "brightness_progress", 0.5f);
                    }
                }
                int v320 = 70;
                if (oldVersionCode <= v320) {
                    Prefs.putBoolean(getApplicationContext(), "first_read_image_merge_key", false);
                    Prefs.putBoolean(getApplicationContext(), "first_read_divide_key", false);
                    Prefs.putBoolean(getApplicationContext(), "show_comic_detail_hint_key", true);
                }
            }
        }

        splashHandler.sendEmptyMessageDelayed(30, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        switch (keyCode) {
            // Consuming the back key keeps it from reaching super.onKeyDown, so back does not
            // close the splash screen.
            case KeyEvent.KEYCODE_BACK:
                isHandled = true;
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }
}
