/*
 * Writes a bitmap to the share temp file on a worker thread, then routes the file to the target
 * chosen by the activity's shareType. It returns 1 for a missing bitmap or a write failure and 0
 * on success, and only a success builds the share text and calls a share method. shareMode 0 uses
 * the comic name and a text formatted from that name and the title. Mode 1 uses a fixed name and a
 * stock text.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;

class ShareImageTask extends AsyncTask<Bitmap, Void, Integer> {
  private String filePath;
  private int shareMode = 0;
  final ShareActivity activity;

  public ShareImageTask(ShareActivity activity, int shareMode) {
    this.activity = activity;
    this.shareMode = shareMode;
    // The temp path is fixed when the task is built, and each run writes over whatever file is at
    // that path.
    filePath = this.activity.configManager.shareTempPath(this.activity.getApplicationContext(),
        this.activity.config.getDownload_path());
  }

  @Override protected Integer doInBackground(Bitmap... bitmaps) {
    if (bitmaps[0] != null) {
      try {
        FileOutputStream out = new FileOutputStream(filePath);
        bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 60, out);
        out.close();
      } catch (Exception e) {
        e.printStackTrace();
        return 1;
      }
    } else {
      return 1;
    }
    return 0;
  }

  @Override protected void onPostExecute(Integer result) {
    super.onPostExecute(result);
    activity.hideStatus();
    if (result != 1) {
      String shareText = "";
      String comicName = "";
      if (shareMode == 0) {
        comicName = activity.comicName;
        shareText = activity.getString(R.string.share_image_text, activity.comicName, activity.title);
      } else if (shareMode == 1) {
        comicName = "爆点漫画福利图";
        shareText = activity.getString(R.string.fuli_share_text);
      }

      // Weibo (1), WeChat chat (3) and timeline (4) call onShareSent right after dispatching. QQ
      // (2) and QQ Zone (0) leave completion to their listeners, and any other shareType shares
      // nothing.
      if (activity.shareType == 1) {
        Intent weiboShareIntent = new Intent(activity.getApplicationContext(), WeiboShareActivity.class);
        weiboShareIntent.putExtra("type", 0);
        weiboShareIntent.putExtra("content", shareText);
        activity.startActivity(weiboShareIntent);
        activity.onShareSent();
      } else if (activity.shareType == 3) {
        activity.shareToWeChatSession(shareText, filePath);
        activity.onShareSent();
      } else if (activity.shareType == 4) {
        activity.shareToWeChatTimeline(shareText, filePath);
        activity.onShareSent();
      } else if (activity.shareType == 2) {
        activity.shareToQQ(filePath);
      } else if (activity.shareType == 0) {
        activity.shareToQzone(filePath, shareText, comicName);
      }
    }
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();
    activity.showLoadingText("处理中...");
  }
}
