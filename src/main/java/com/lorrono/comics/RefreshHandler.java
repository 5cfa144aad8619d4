package com.lorrono.comics;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Drives banner rotation. Each REFRESH_CODE message advances one page, and showNextBanner
 * schedules the next 4000 ms later.
 */
class RefreshHandler extends Handler {

    final static int REFRESH_CODE = 10;

    /**
     * 以弱引用持有fragment，避免内存泄漏
     */
    final WeakReference<InfoFragment> fragmentRef;

    public RefreshHandler(InfoFragment fragment) {
        fragmentRef = new WeakReference<InfoFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        InfoFragment fragment = fragmentRef.get();
        // If the fragment is gone or the reference was cleared, the message is dropped and the
        // cycle ends.
        if (fragment == null) {
            return;
        }
        switch (msg.what) {
        case REFRESH_CODE:
            fragment.showNextBanner();
            break;
        }
    }
}
