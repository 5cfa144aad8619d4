/*
 * Reports the outcome of a QQ share as a message on the share activity; only a completed share
 * also calls finishShare, while cancel and error leave the activity open.
 */
package com.lorrono.comics;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQShareListener implements IUiListener {
  final ShareActivity activity;

  QQShareListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override public void onCancel() {
    activity.showError("取消QQ分享");
  }

  @Override public void onComplete(Object response) {
    activity.showError("QQ分享成功");
    activity.finishShare();
  }

  @Override public void onError(UiError error) {
    activity.showError("QQ分享失败");
  }
}
