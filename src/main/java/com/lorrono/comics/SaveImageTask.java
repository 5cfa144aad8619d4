/*
 * Saves a bitmap as a JPEG under a download directory on a worker thread and reports the outcome
 * on the share activity. The constructor picks the directory from savePathType and creates it if
 * it is missing. doInBackground returns the file path, the marker "0" when there is no free space,
 * or null on failure. onPostExecute maps those three results to an info message, a dialog or an
 * error.
 */
package com.lorrono.comics;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorrono.comics.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
  private String saveDir;
  final ShareActivity activity;

  public SaveImageTask(ShareActivity activity, int savePathType) {
    this.activity = activity;
    if (savePathType == 0) {
      // Type 0 uses the storage helper's download directory; type 1 uses a fixed subfolder of the
      // configured download path.
      saveDir = activity.configManager.downloadDirectory(activity.getApplicationContext());
    } else if (savePathType == 1) {
      saveDir = activity.config.getDownload_path() + File.separator + "baodianmanhua";
    }
    File dirFile = new File(saveDir);
    if (!dirFile.exists()) {
      dirFile.mkdirs();
    }
  }

  @Override protected String doInBackground(Bitmap... bitmaps) {
    FileOutputStream out = null;
    String result = null;
    try {
      if (this.activity.configManager.hasFreeSpace(saveDir)) {
        File outputFile;
        String filename;
        // Fresh random UUID names are drawn until one matches no existing file, so no earlier
        // image is overwritten.
        do {
          filename = UUID.randomUUID().toString();
          outputFile = new File(saveDir + File.separator + filename + ".jpg");
        } while (outputFile.exists());
        out = new FileOutputStream(outputFile);
        // The JPEG is written at quality 60 out of 100.
        bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 60, out);
        out.close();
        result = outputFile.getPath();
      } else {
        result = "0";
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (out != null) {
        try {
          out.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }
    return result;
  }

  @Override protected void onPostExecute(String result) {
    super.onPostExecute(result);
    activity.hideStatus();
    if (!TextUtils.isEmpty(result)) {
      // "0" marks a lack of free space.
      if ("0".equals(result)) {
        activity.showMessageDialog(R.string.free_space_warning);
      } else {
        activity.showInfo("图片保存到 " + result);
        AppUtils.notifyMediaScanner(activity.getApplicationContext(), result);
      }
    } else {
      activity.showError("图片保存失败");
    }
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();
    activity.showLoadingText("图片保存中...");
  }
}
