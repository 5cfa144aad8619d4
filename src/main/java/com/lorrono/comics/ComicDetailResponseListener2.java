/*
 * Takes a parsed comic detail from a network request and stops the refresh animation. On error
 * code 0 it hands the detail to a SaveComicDetailTask, kept in the activity's selectionTracker,
 * for saving in the background.
 */
package com.lorrono.comics;

import com.android.volley.Response.Listener;
import com.lorrono.comics.model.ComicDetail;

class ComicDetailResponseListener2 implements Listener {
    final DownloadSelectActivity activity;
    final int comicId;

    ComicDetailResponseListener2(DownloadSelectActivity activity, int comicId) {
        this.activity = activity;
        this.comicId = comicId;
    }

    public void handleDetail(ComicDetail response) {
        activity.stopPullRefresh(activity.gridView);
        // While the adapter is null nothing happens after the refresh stops, and a nonzero error
        // code is ignored as well.
        if (activity.adapter != null) {
            if (response == null) {
                if (activity.adapter != null
                        && activity.adapter.getCount() > 0) {
                    activity.hideStatus();
                } else {
                    // A null detail only shows the parse-error text when the grid is empty;
                    // existing items stay visible otherwise.
                    activity.showStatusRes(R.string.data_parse_error);
                }
            } else if (response.getErrorCode() == 0) {
                activity.selectionTracker = new SaveComicDetailTask(activity,
                        comicId);
                activity.selectionTracker.execute(response);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        handleDetail((ComicDetail) response);
    }
}
