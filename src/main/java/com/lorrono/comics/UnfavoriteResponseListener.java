/*
 * Handles the reply to removing a favorite. Code 0 calls onFavoriteRemoved; other replies toast
 * the server's error text or a fixed failure message. The finally block hides loading in every
 * case.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.ErrorCode;

class UnfavoriteResponseListener implements Response.Listener<ErrorCode> {
    final ComicDetailFragment fragment;

    final String comicId;

    UnfavoriteResponseListener(ComicDetailFragment fragment, String comicId) {
        this.fragment = fragment;
        this.comicId = comicId;
    }

    @Override
    public void onResponse(ErrorCode response) {
        try {
            if (response != null && response.getErrorCode() == 0) {
                fragment.onFavoriteRemoved(comicId);
            } else {
                // failed
                if (TextUtils.isEmpty(response.getErrors())) {
                    fragment.showShortToast("取消收藏失败");
                } else {
                    fragment.showShortToast(response.getErrors());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showShortToast("取消收藏失败");
        } finally {
            fragment.hideLoading();
        }
    }
}
