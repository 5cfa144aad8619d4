/*
 * Handles a failed comment submission: it clears hasPendingLoad so the send button works again,
 * refreshes the loading state, logs the error and shows a toast with the fragment's message.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentSubmitErrorListener implements Response.ErrorListener {
    final TopicCommentsFragment fragment;

    CommentSubmitErrorListener(TopicCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.hasPendingLoad = false;
        fragment.showLoadingState();
        error.printStackTrace();
        fragment.showShortToast(fragment.getCommentErrorMessage(error));
    }
}
