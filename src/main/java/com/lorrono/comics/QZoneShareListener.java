/*
 * Reports the outcome of a QQ Zone share as a message on the share activity. On completion it also
 * logs the response under an empty tag and calls finishShare, while cancel and error leave the
 * activity open.
 */
package com.lorrono.comics;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QZoneShareListener implements IUiListener {
  final ShareActivity activity;

  QZoneShareListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override public void onCancel() {
    activity.showError("取消QQ空间分享");
  }

  @Override public void onComplete(Object response) {
    activity.showError("QQ空间分享成功");
    Log.d("", "QZone onComplete:" + response.toString());
    activity.finishShare();
  }

  @Override public void onError(UiError error) {
    activity.showError("QQ空间分享失败");
  }
}
