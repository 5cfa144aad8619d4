/*
 * Handles a parsed search page reply. A page with error code 0 goes to fetchPage, which caches and
 * renders it in a background task. A null page or a server error is reported with a hint or a
 * toast message. An exception thrown while handling is caught and reported with no_error_message:
 * as a hint when the grid holds at most one entry, otherwise as a toast.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.SearchPage;

class PageResponseListener implements Response.Listener<SearchPage> {

    final SearchPageFragment fragment;
    final boolean appendResults;

    PageResponseListener(SearchPageFragment fragment, boolean appendResults) {
        this.fragment = fragment;
        this.appendResults = appendResults;
    }

    @Override
    public void onResponse(final SearchPage response) {
        // appendResults is passed to fetchPage as its refreshAfter flag, so when it is true the
        // saved page is followed by another loadData call. The page is always cached, and no
        // progress message is shown.
        try {
            fragment.stopRefreshing(fragment.refreshLayout);
            // A detached fragment only gets showLoadingState; the rest of the chain is skipped.
            if (fragment.isDetached()) fragment.showLoadingState();
            else if (fragment.gridView == null || fragment.keywordsView == null) return;
            else if (response == null) {
                if (fragment.gridView.getCount() > 1 || fragment.keywordsView.getChildCount() > 0) {
                    fragment.showLoadingState();
                    fragment.showResToast(R.string.loading_info_failure);
                } else fragment.showHintRes(R.string.loading_info_failure);
            } else if (response.getErrorCode() == 0) fragment.fetchPage(response, false, appendResults, true);
            else if (TextUtils.isEmpty(response.getErrors())) fragment.showResToast(R.string.no_error_message);
            else fragment.showShortToast(response.getErrors());
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.gridView == null || fragment.gridView.getCount() <= 1) {
                fragment.showHintRes(R.string.no_error_message);
            } else {
                fragment.showLoadingState();
                fragment.showResToast(R.string.no_error_message);
            }
        }
    }

}
