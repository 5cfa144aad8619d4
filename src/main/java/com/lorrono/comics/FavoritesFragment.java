/*
 * Loads another user's favorite comics into a grid, one page per request. loadFavorites sets the
 * loading flag, advances page and sends the request. FavoritesResponseListener then appends the
 * results and decides noMore, while FavoritesErrorListener rolls page back. The first page is
 * requested from onActivityCreated; later pages come through the loadMore override.
 */
package com.lorrono.comics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorrono.comics.model.Comic;
import com.lorrono.comics.util.ApiRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's public favorites ("id" argument), paged 24 at a time as the grid scrolls.
 */
public class FavoritesFragment extends ThemeListFragment {
    int userId;
    List<Comic> comics;
    FavoritesAdapter adapter;
    GridView gridView;

    void loadFavorites() {
        loading = true;
        // With page at 0, the first call requests page 1.
        page++;
        // The full-screen loading message only shows while the list is empty; later pages keep the
        // grid visible.
        if (comics.isEmpty()) {
            showLoadingMessageRes(R.string.loading);
        }
        ApiRequests.fetchFavoriteComics(getActivity(), String.valueOf(userId), page,
                new FavoritesResponseListener(this), new FavoritesErrorListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, userId stays 0 and that id is still sent in the request.
        userId = getArguments() == null ? 0 : getArguments().getInt("id");
        comics = new ArrayList<Comic>();
        adapter = new FavoritesAdapter(this, comics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_favorites, container, false);
        bindLoadingViews(view);
        backgroundImage = (ImageView) view.findViewById(R.id.background_img);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(comicItemClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Once a page has been fetched, page is past 0, so a recreated view keeps the existing
        // results instead of fetching them again.
        if (page == 0) {
            loadFavorites();
        }
    }

    @Override
    protected void loadMore() {
        loadFavorites();
    }
}
