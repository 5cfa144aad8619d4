/*
 * Handles a failed topic-list request for TopicsFragment. It ends the refresh and undoes the page
 * increment of a load-more. It then reports the error as a full message when the list is empty, or
 * as a toast otherwise.
 */
package com.lorrono.comics;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicsErrorListener implements Response.ErrorListener {
    final TopicsFragment fragment;
    final boolean append;

    TopicsErrorListener(TopicsFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Resets the flag that loadTopics set when the request began.
        fragment.noMore = false;
        fragment.stopRefreshing(fragment.refreshLayout);

        if(append) {
            // loadTopics raised page before sending a load-more, so a failed request for page 3
            // returns page to 2.
            fragment.page -- ;
        }
        // Kept so onResume() can show it again while the list is still empty.
        fragment.errorMessage = fragment.getFetchErrorMessage(error);
        if (fragment.topicAdapter == null || fragment.topicAdapter.getCount() <= 0) {
            fragment.backgroundImage.setVisibility(View.GONE);
            fragment.showErrorMessage(fragment.errorMessage);
        } else {
            fragment.showLoadingState();
            fragment.refreshLayout.setRefreshing(false);
            fragment.showShortToast(fragment.errorMessage);
        }
    }
}
