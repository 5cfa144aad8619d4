/*
 * Receives search-hint responses requested by fetchHints; error code 0 replaces the fragment's
 * hints, and any other code only toasts a non-empty error text.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.lorrono.comics.model.SearchHint;

class HintResponseListener implements com.android.volley.Response.Listener {

    final SearchFragment fragment;

    HintResponseListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void showHints(SearchHint response) {
        // Responses can arrive after onDestroy cleared the lists, or before they exist, so missing
        // state makes the response a no-op.
        if (fragment.hints == null || fragment.hintAdapter == null
                || response == null) {
            return;
        }
        if (response.getErrorCode() == 0) {
            // Cleared and refilled rather than reassigned, because hintAdapter holds this same
            // list object.
            fragment.hints.clear();
            fragment.hints.addAll(response.getKeywords());
            fragment.hintAdapter.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(response.getErrors())) {
            fragment.showShortToast(response.getErrors());
        }
    }

    @Override
    public void onResponse(Object response) {
        showHints((SearchHint) response);
    }
}
