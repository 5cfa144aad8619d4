package com.lorrono.comics;

import android.os.Handler;

/**
 * Handler of the download-select screen, holding its activity.
 */
class DownloadSelectHandler extends Handler {
    final DownloadSelectActivity activity;

    DownloadSelectHandler(DownloadSelectActivity activity) {
        this.activity = activity;
    }
}
