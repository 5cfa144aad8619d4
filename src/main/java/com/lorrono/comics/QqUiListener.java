package com.lorrono.comics;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Base of the Tencent callbacks: cancel and error are told to the user; subclasses handle the
 * result.
 */
abstract class QqUiListener implements IUiListener {

    private final Activity host;

    QqUiListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onCancel() {
        Toast.makeText(host, "已取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(host, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
