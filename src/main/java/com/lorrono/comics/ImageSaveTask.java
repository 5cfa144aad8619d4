/*
 * Saves a remote image to local storage off the main thread. onPreExecute shows a loading text on
 * the activity, and doInBackground streams the URL into a new file. onPostExecute then reports the
 * path or a failure, and on success asks the media scanner to index the file.
 */
package com.lorrono.comics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorrono.comics.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Downloads a welfare image into the picture folder that checkStorageState chose (0 the download
 * directory, 1 the configured path). The result is the file path, or null on failure.
 */
class ImageSaveTask extends AsyncTask<String, Void, String> {

    final WelfareImageActivity activity;
    private final Context context;
    private String saveDir;

    ImageSaveTask(WelfareImageActivity activity, Context context, int storageState) {
        this.activity = activity;
        // The application context is used for the directory lookup and the media scan.
        this.context = context.getApplicationContext();
        if (storageState == 0) {
            saveDir = activity.configManager.downloadDirectory(this.context);
        } else {
            // Any state other than 0 appends a fixed subfolder to the configured download path.
            saveDir = activity.config.getDownload_path() + File.separator + "baodianmanhua";
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        File dir = new File(saveDir);
        // The result of mkdirs is not checked, so a folder that cannot be created shows up as an
        // exception when the file is opened below.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A random UUID name keeps a new save from overwriting earlier saves of the same image.
        File file = new File(dir, UUID.randomUUID().toString() + ".jpg");
        // Only the first URL is used, after formatImageUrl adjusts it. try-with-resources closes
        // both streams on success and on failure.
        try (InputStream in = new URL(AppUtils.formatImageUrl(urls[0])).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is deleted so a failed download leaves nothing behind.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        activity.hideStatus();
        if (TextUtils.isEmpty(result)) {
            activity.showError("图片保存失败");
        } else {
            activity.showInfo("图片保存到 " + result);
            AppUtils.notifyMediaScanner(context, result);
        }
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingText("图片下载中...");
    }
}
