/*
 * Handles taps on a recent row's action button. In edit mode it deletes that comic's recent entry,
 * reloads the list and, when the deleted rows equal the adapter's earlier count, tells the parent
 * tab fragment to leave edit mode. Outside edit mode it opens the tagged section.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.Section;

class RecentItemClickListener implements View.OnClickListener {
	final RecentViewBinder binder;

	RecentItemClickListener(RecentViewBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onClick(View v) {
		if (binder.fragment.editMode) {
			ComicStore store = null;
			// The count is taken before the delete; for example, with 1 row and 1 deleted, the
			// list is now empty.
			int count = binder.fragment.adapter.getCount();
			Section section = (Section) v.getTag();
			try {
				store = new ComicStore(binder.fragment.getActivity());
				int deleted = store.deleteRecent(section.getComic_id());
				if (deleted > 0) {
					binder.fragment.getLoaderManager().restartLoader(0, null, binder.fragment);
					if (count == deleted) {
						MyComicTabsFragment recentTabsFragment = (MyComicTabsFragment) binder.fragment.getParentFragment();
						recentTabsFragment.exitEditMode();
					}
				}
			} finally {
				if (store != null) {
					store.close();
				}
			}
		} else {
			binder.fragment.openSection(v);
		}
	}
}
