package com.lorrono.comics;

import com.lorrono.comics.view.HeaderGridView;
import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.n;

/**
 * Pull-to-refresh on the grid reloads the sections for the activity's current comicId, passing
 * true.
 */
class SelectRefreshListener implements n<HeaderGridView> {
    final DownloadSelectActivity activity;

    SelectRefreshListener(DownloadSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g<HeaderGridView> refreshView) {
        activity.loadComicInfo(Integer.valueOf(activity.comicId), true);
    }
}
