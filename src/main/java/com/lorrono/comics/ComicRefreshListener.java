/*
 * Pull-to-refresh on the detail screen reloads the fragment's current comic through
 * refreshComicDetailFor, passing true.
 */
package com.lorrono.comics;

class ComicRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ComicDetailFragment fragment;

    ComicRefreshListener(ComicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ComicDetailFragment.refreshComicDetailFor(fragment, fragment.comicId, true);
    }
}
