/*
 * Applies one page of search results to SearchFragment; the append flag fixed at construction
 * decides whether the page replaces or extends the list. Guards run in order: a detached fragment
 * or missing list stops processing, and a null response or comic list sets loading, which stops
 * further pages, and toasts a load failure. Otherwise a non-empty page updates comics and the
 * history and hint visibility, the empty image tracks whether any comics remain, and any exception
 * becomes a search-failed toast or error. noMore always returns to false in finally.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.SearchComics;

import java.util.List;

class SearchResultListener implements com.android.volley.Response.Listener {

    final SearchFragment fragment;
    final boolean append;

    SearchResultListener(SearchFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    public void showSearchResult(SearchComics response) {
        // Runs before the guards so the refresh indicator stops even on early returns.
        fragment.finishListRefresh(fragment.resultList);
        try {

            if (fragment.isDetached()) {
                fragment.showLoadingState();
                return;
            }
            if (fragment.comics == null || fragment.comicAdapter == null) {
                return;
            }
            if (null == response) {
                fragment.loading = true;
                fragment.showLoadingState();
                fragment.showResToast(R.string.load_more_failed);
                return;
            }
            List<Comic> resComics = response.getComics();
            if (null == resComics) {
                fragment.loading = true;
                fragment.showLoadingState();
                fragment.showResToast(R.string.load_more_failed);
                return;
            }
            // An empty page sets loading and leaves the list as it is; e.g. a new search returning
            // 0 comics keeps the list that doSearch already emptied, so the empty image appears
            // below.
            fragment.loading = resComics.size() == 0;
            if (!fragment.loading) {
                if (!append) {
                    fragment.comics.clear();
                }
                // Inserting at index size adds the page at the end of the list.
                fragment.comics.addAll(fragment.comics.size(), resComics);
                fragment.comicAdapter.notifyDataSetChanged();
                if (fragment.historyList != null) {
                    fragment.historyList.setVisibility(fragment.comics.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                }
                if (fragment.hintLayout != null) {
                    fragment.hintLayout.setVisibility(fragment.comics.size() <= 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
            if (fragment.emptyView != null) {
                fragment.emptyView.setVisibility(fragment.comics.size() > 0 ? View.GONE : View.VISIBLE);
            }

            // With no comics the history list is removed too, leaving the empty image alone.
            if(fragment.emptyView != null && fragment.comics.size() <= 0){
                fragment.historyList.setVisibility(View.GONE);
            }
            fragment.showLoadingState();
        } catch (Exception e) {
            e.printStackTrace();
            // Results already listed stay on screen and the failure becomes a toast; with none, a
            // full error message is shown instead.
            if (fragment.comicAdapter != null && fragment.comicAdapter.getCount() > 0) {
                fragment.showLoadingState();
                fragment.showShortToast("搜索失败");
            } else {
                fragment.showErrorMessage("搜索失败");
            }
        } finally {
            fragment.noMore = false;
        }

    }

    @Override
    public void onResponse(Object response) {
        showSearchResult((SearchComics) response);
    }
}
