/*
 * Handles a failed cancel-favorite request by logging it, hiding loading and toasting the text
 * from getCancelCollectErrorMessage.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShowErrorListener implements Response.ErrorListener {
    final ComicDetailFragment fragment;

    ShowErrorListener(ComicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        response.printStackTrace();
        fragment.hideLoading();
        fragment.showShortToast(fragment.getCancelCollectErrorMessage(response));
    }
}
