/*
 * On a pull-to-refresh gesture, reloads the comic's info through loadComicInfo, passing the
 * activity's comicId as an Integer and true.
 */
package com.lorrono.comics;

import com.lorrono.comics.view.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelectRefreshListener implements PullToRefreshBase.OnRefreshListener<HeaderGridView> {
    final DownloadSelectActivity activity;

    SelectRefreshListener(DownloadSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        activity.loadComicInfo(Integer.valueOf(activity.comicId), true);
    }
}
