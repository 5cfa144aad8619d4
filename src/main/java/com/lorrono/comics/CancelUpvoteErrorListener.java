/*
 * Handles a failed cancel-upvote request by logging the stack trace and showing a toast with the
 * fragment's hint for that error; the topic and header stay unchanged.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CancelUpvoteErrorListener implements Response.ErrorListener {
    final CancelUpvoteClickListener clickListener;

    CancelUpvoteErrorListener(CancelUpvoteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        String message = clickListener.fragment.getCancelLikeHint(error);
        clickListener.fragment.showShortToast(message);
    }
}
