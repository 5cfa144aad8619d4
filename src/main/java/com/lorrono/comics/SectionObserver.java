package com.lorrono.comics;

import android.database.ContentObserver;
import android.os.Handler;

import com.lorrono.comics.provider.DownloadContract;

/**
 * On a change of the downloads, lists the comic's sections (token 1) so SectionQueryHandler
 * refreshes their stored sizes.
 */
class SectionObserver extends ContentObserver {
    final DownloadSectionActivity activity;

    SectionObserver(DownloadSectionActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.queryHandler.startQuery(1, null, DownloadContract.contentUri,
                new String[]{"section_id"}, "comic_id=?", new String[]{activity.comicId3}, null);
    }
}
