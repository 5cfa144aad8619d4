/*
 * Reacts to a subscribe reply: only a non-null reply with code 0 calls onFavoriteAdded for the
 * stored comic id. Other replies show nothing, and exceptions thrown there are only logged.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.lorrono.comics.model.ErrorCode;

class SubscribeResponseListener implements Response.Listener<ErrorCode> {
    final ComicDetailFragment fragment;
    final String comicId;

    SubscribeResponseListener(ComicDetailFragment fragment, String comicId) {
        this.fragment = fragment;
        this.comicId = comicId;
    }

    /**
     * on comic subscribe result
     */
    @Override
    public void onResponse(ErrorCode response) {
        try {
            if (response != null && response.getErrorCode() == 0) {
                fragment.onFavoriteAdded(comicId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
