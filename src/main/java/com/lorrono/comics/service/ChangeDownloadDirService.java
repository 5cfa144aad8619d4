/*
 * Runs on the IntentService worker thread: it waits two seconds, asks the StorageHelper singleton
 * to prepare the download directory without a TextView, and when that returns 1 it posts a long
 * toast with the update_setting_unavailable_path_toast string to the main thread through the
 * handler.
 */
package com.lorrono.comics.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.lorrono.comics.R;
import com.lorrono.comics.util.StorageHelper;

public class ChangeDownloadDirService extends IntentService {

    private Handler handler;

    public ChangeDownloadDirService() {
        super("ChangeDownloadDirService");
    }

    private void showToastOnMain(final int msgRes) {
        handler.post(new ShowToastRunnable(this,msgRes));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so this Handler is bound to the main looper, and
        // toasts posted from onHandleIntent's worker thread run there.
        handler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        StorageHelper helper = StorageHelper.getInstance();
        switch (helper.prepareDownloadDir(getApplicationContext(),(TextView) null)) {
            case 1: {
                showToastOnMain(R.string.update_setting_unavailable_path_toast);
                break;
            }
        }
    }

}
