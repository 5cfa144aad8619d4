package com.lorrono.comics;

/**
 * Author grid swipe refresh. Reloads that author's comics from page 1.
 */
class RefreshAuthorListener implements android.support.v4.widget.af {

	final ComicListFragment fragment;

	RefreshAuthorListener(ComicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refreshAuthor();
	}
}
