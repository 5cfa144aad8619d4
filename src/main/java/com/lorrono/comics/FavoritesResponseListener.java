/*
 * Handles a successful favorites fetch: it clears the loading state, appends the page and decides
 * whether more pages remain.
 */
package com.lorrono.comics;

import android.view.View;

import com.android.volley.Response;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.Comics;

import java.util.List;

/**
 * Appends a page of favorites; a short page (under 24) ends paging.
 */
class FavoritesResponseListener implements Response.Listener<Comics> {
    final FavoritesFragment fragment;

    FavoritesResponseListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Comics response) {
        fragment.loading = false;
        fragment.hideLoading();
        // A null body or a nonzero error code is treated as the end of the list, and no message is
        // shown.
        if (response == null || response.getErrorCode() != 0) {
            fragment.noMore = true;
        } else {
            List<Comic> page = response.getComics();
            if (page != null) {
                fragment.comics.addAll(page);
            }
            // A full page of 24 leaves paging on; 23 or fewer items, or a null list, stops it.
            fragment.noMore = page == null || page.size() < 24;
            fragment.adapter.notifyDataSetChanged();
        }
        // The background image shows only while the list is still empty, for example for a user
        // with no favorites.
        if (fragment.backgroundImage != null) {
            fragment.backgroundImage.setVisibility(fragment.comics.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
