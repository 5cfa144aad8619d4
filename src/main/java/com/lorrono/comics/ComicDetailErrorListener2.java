/*
 * Handles a failed comic-detail request on the select screen. It ends pull-to-refresh, then shows
 * the error as status text when the grid has no items, or hides the status and reports the error
 * separately when items are already shown.
 */
package com.lorrono.comics;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ComicDetailErrorListener2 implements ErrorListener {
    final DownloadSelectActivity activity;

    ComicDetailErrorListener2(DownloadSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.stopPullRefresh(activity.gridView);
        error.printStackTrace();
        if (activity.adapter == null
                || activity.adapter.getCount() <= 0) {
            activity.showStatusText(activity
                    .getComicDetailErrorMessage(error));
        } else {
            activity.hideStatus();
            activity.showComicDetailError(error);
        }
    }
}
