/*
 * Handles a failed upvote request. It prints the error and shows the host's getLikeErrorHint text
 * for it as a short toast.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpVoteErrorListener implements Response.ErrorListener {

    UpVoteErrorListener(UpVoteClickListener adapter) {
        this.parent = adapter;
    }

    final UpVoteClickListener parent;

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        final String hint = parent.adapter.host.getLikeErrorHint(error);
        parent.adapter.host.showShortToast(hint);
    }
}
