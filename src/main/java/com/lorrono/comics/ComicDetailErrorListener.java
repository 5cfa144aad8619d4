/*
 * Handles a failed comic-detail request. It ends the pull-to-refresh spinner and logs the error,
 * then shows a full-screen error when no sections are listed, or hides loading and shows a detail
 * error over the existing list.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ComicDetailErrorListener implements Response.ErrorListener {
    final ComicDetailFragment fragment;

    ComicDetailErrorListener(ComicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        fragment.stopRefreshing(fragment.refreshLayout);
        response.printStackTrace();
        if (fragment.sectionAdapter == null || fragment.sectionAdapter.getCount() <= 0) {
            fragment.showErrorMessage(fragment.getComicDetailErrorMessage(response));
        } else {
            fragment.hideLoading();
            fragment.showComicDetailError(response);
        }
    }
}
