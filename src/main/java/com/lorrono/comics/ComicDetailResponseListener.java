/*
 * Receives a comic-detail reply and ends the refresh spinner. On error code 0 it hands the reply
 * to a new ComicDetailSaveTask, kept in the fragment's loadTask. A null reply shows a hint when no
 * sections are listed, otherwise it only hides loading.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.lorrono.comics.model.ComicDetail;

class ComicDetailResponseListener implements Response.Listener<ComicDetail> {
    final ComicDetailFragment fragment;
    final int comicId;

    ComicDetailResponseListener(ComicDetailFragment fragment, int comicId) {
        this.fragment = fragment;
        this.comicId = comicId;
    }

    @Override
    public void onResponse(ComicDetail response) {
        fragment.stopRefreshing(fragment.refreshLayout);
        if (fragment.sectionAdapter == null) return;

        if (response == null) {
            if (fragment.sectionAdapter == null || fragment.sectionAdapter.getCount() <= 0) {
                fragment.showHintRes(R.string.hint_comic_detail);
            } else {
                fragment.hideLoading();
            }
        } else {
            // Any nonzero code does nothing beyond the stopped spinner.
            if (response.getErrorCode() == 0) {
                fragment.loadTask = new ComicDetailSaveTask(fragment, comicId);
                fragment.loadTask.execute(response);
            }
        }
    }
}
