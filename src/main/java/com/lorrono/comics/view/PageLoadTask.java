/*
 * Toggles the pager between a split and a joined view of the current page. With at most one cached
 * page, a wide page is split into halves when cutting is on and otherwise kept as is; with two or
 * more, the first two are joined back into one. The new pages replace the shared cache on the UI
 * thread, a new adapter is installed at the first page, and a hand-mode message may be shown.
 */
package com.lorrono.comics.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.WeakHashMap;

import com.lorrono.comics.R;

class PageLoadTask extends AsyncTask<Integer, Integer, Integer> {

	public PageLoadTask(PicassoViewPager pager, boolean init) {
		super();
		owner = pager;
		showTip = init;
	}

	final PicassoViewPager owner;
	private boolean showTip = false;
	/**
	 * Stays true in the join path, since only the single-page path tests the width.
	 */
	private boolean splittable = true;

	/** The split, kept or joined pages, moved into the shared cache on the UI thread. */
	private final WeakHashMap<Integer, Bitmap> pages = new WeakHashMap<>();

	@Override
	protected Integer doInBackground(Integer... params) {
		int size = owner.pageCache.size();
		if (size <= 1) {
			Bitmap b1 = owner.pageCache.get(0);
			splittable = owner.isWideBitmap(b1);
			if (splittable && owner.cut) {
				owner.loadingDone = true;
				owner.splitBitmap(b1, owner.isHandRight(), owner.isL2r(),
						pages);
			} else {
				owner.loadingDone = false;
				pages.put(0, b1);
			}
		} else {
			// two pages: join them back into a single spread
			Bitmap b1 = owner.pageCache.get(0);
			Bitmap b2 = owner.pageCache.get(1);
			Bitmap bitmap = owner.joinBitmaps(b1, b2, owner.isHandRight(),
					owner.isL2r());
			pages.put(0, bitmap);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		owner.pageCache.clear();
		owner.pageCache.putAll(pages);
		owner.pageManager = new BitmapPagerAdapter(owner, owner.pageCache);
		owner.setAdapter(owner.pageManager);
		owner.setCurrentItem(0);
		// When showTip is set, a message appears only for a page too narrow to split, and then it
		// is the vertical variant; otherwise the message depends on whether the page was
		// splittable.
		if (showTip) {
			if (!splittable)
				if (owner.readControl != null)
					owner.readControl
							.showMessage(splittable ? R.string.handmode_des
									: R.string.handmode_des_vertical);
		} else {
			if (owner.readControl != null)
				owner.readControl
						.showMessage(splittable ? R.string.handmode_des
								: R.string.handmode_des_vertical);
		}
	}

}
