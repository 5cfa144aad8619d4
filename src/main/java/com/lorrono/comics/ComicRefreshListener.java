package com.lorrono.comics;

class ComicRefreshListener implements android.support.v4.widget.af {
    final ComicDetailFragment fragment;

    ComicRefreshListener(ComicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Reloads the detail for the fragment's current comicId, passing true.
        ComicDetailFragment.refreshComicDetailFor(fragment, fragment.comicId, true);
    }
}
