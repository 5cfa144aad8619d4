package com.lorrono.comics;

/**
 * Staggered grid swipe refresh. Reloads theme comics from page 1.
 */
class RefreshGridListener implements android.support.v4.widget.af {

	final ComicListFragment fragment;

	RefreshGridListener(ComicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refreshComics();
	}
}
