/*
 * Handles a tap on a row's download button, whose tag DownloadViewBinder sets to {comicId,
 * newVolume}. Fast repeated taps are ignored, and a tap without a network only shows a toast. A
 * positive second value starts the download at once. Otherwise Wi-Fi with more than 1048576 bytes
 * (1 MiB) free starts it, Wi-Fi with less shows a storage error, and other networks ask for
 * confirmation first.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.AppUtils;

class DownloadClickListener implements View.OnClickListener {
    final DownloadViewBinder binder;

    DownloadClickListener(DownloadViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (AppUtils.isNetworkUnavailable(binder.fragment.getActivity())) {
            binder.fragment.showResToast(R.string.error_network_text);
            return;
        }
        String[] tag = (String[]) v.getTag();
        String comicId = tag[0];
        int sectionId = Integer.valueOf(tag[1]);
        if (sectionId > 0) {
            binder.fragment.startDownloadService(comicId);
        } else {
            if (AppUtils.isWifiConnected(binder.fragment.getActivity())) {
                // freeSpace stays 0 until DownloadSizeTask reports, so until then this branch
                // shows the storage error.
                if (binder.fragment.freeSpace <= 1048576L) {
                    binder.fragment.showDialogFragment(R.string.error_storage_text);
                } else {
                    binder.fragment.startDownloadService(comicId);
                }
            } else {
                binder.fragment.showConfirmDialog(comicId);
            }
        }
    }
}
