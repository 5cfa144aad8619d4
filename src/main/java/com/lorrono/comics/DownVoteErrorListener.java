/*
 * Handles a failed downvote request. It prints the error and shows the host's getCancelLikeHint
 * text for it as a short toast.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DownVoteErrorListener implements Response.ErrorListener {

    DownVoteErrorListener(DownVoteClickListener adapter) {
        this.parent = adapter;
    }

    final DownVoteClickListener parent;

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        final String hint = parent.adapter.host.getCancelLikeHint(error);
        parent.adapter.host.showShortToast(hint);
    }
}
