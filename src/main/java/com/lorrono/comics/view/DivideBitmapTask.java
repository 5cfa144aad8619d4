/*
 * Splits a freshly loaded page into two halves when it is wide and cutting is on, then installs
 * the result in the pager. Halves are built into a task-local map in the background and copied
 * into the shared cache only on the UI thread. After that the adapter is created on first use or
 * refreshed, the pager returns to its saved offset, and a one-time hint explains the split.
 */
package com.lorrono.comics.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.WeakHashMap;

import com.lorrono.comics.R;
import com.lorrono.comics.util.Prefs;

class DivideBitmapTask extends AsyncTask<Bitmap, Integer, Integer> {

	DivideBitmapTask(PicassoViewPager pager) {
		super();
		owner = pager;
	}

	private boolean doubleSpread = false;

	/** The page or its two halves, moved into the shared cache on the UI thread. */
	private final WeakHashMap<Integer, Bitmap> pages = new WeakHashMap<>();

	final PicassoViewPager owner;

	@Override
	protected Integer doInBackground(Bitmap... params) {
		if (owner.isWideBitmap(params[0]) && owner.cut) {
			doubleSpread = true;
			owner.splitBitmap(params[0], owner.isHandRight(), owner.isL2r(),
					pages);
		} else {
			pages.put(0, params[0]);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// The pager's loadingDone flag mirrors whether this page was split.
		owner.loadingDone = doubleSpread;
		// Clearing before copying keeps a second half left from an earlier split page from
		// surviving next to a new single page.
		owner.pageCache.clear();
		owner.pageCache.putAll(pages);
		if (owner.pageManager == null) {
			owner.pageManager = new BitmapPagerAdapter(owner, owner.pageCache);
			owner.setAdapter(owner.pageManager);
		} else {
			owner.pageManager.notifyDataSetChanged();
		}
		owner.setCurrentItem(owner.viewOffset);
		// show the split hint only the first time a spread is divided
		if (doubleSpread && !Prefs.getBoolean(owner.getContext(), "first_read_divide_key")) {
			Prefs.putBoolean(owner.getContext(), "first_read_divide_key", true);
			if (owner.readControl != null) {
				owner.readControl.showMessage(R.string.read_first_divide_hint);
			}
		}
	}
}
