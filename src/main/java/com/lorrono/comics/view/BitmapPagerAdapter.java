/*
 * Supplies a pager's pages from a shared map of bitmaps keyed by page position, one zoomable image
 * view per page. The page count is the map's size, and a long press on any page toggles
 * double-page mode through the pager's read control. The loading tasks fill the same map,
 * replacing its contents and then installing or refreshing this adapter.
 */
package com.lorrono.comics.view;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ortiz.touch.TouchImageView;

import java.util.WeakHashMap;

public class BitmapPagerAdapter extends PagerAdapter {

	public BitmapPagerAdapter(PicassoViewPager pager,
			WeakHashMap<Integer, Bitmap> bitmapCache) {
		super();
		owner = pager;
		this.bitmapCache = bitmapCache;
	}

	/**
	 * The pager these pages belong to; new views take its context, device height and read control,
	 * and the long-click listener reaches back through it.
	 */
	final PicassoViewPager owner;
	private WeakHashMap<Integer, Bitmap> bitmapCache;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView imageView = new TouchImageView(owner.getContext());
		imageView.setOnLongClickListener(new LongClickListener(BitmapPagerAdapter.this));
		imageView.setDevice_h(owner.deviceH);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setReadControl(owner.readControl);
		if (bitmapCache != null) {
			Bitmap b = bitmapCache.get(position);
			// A position with no bitmap still gets an empty view, so the pager keeps its slot.
			if (b != null) {
				imageView.setImageBitmap(b);
			}
		}
		container.addView(imageView);
		return imageView;
	}

	/**
	 * True from finishUpdate until the next startUpdate, so callers can tell whether the pager is
	 * in the middle of an update.
	 */
	private boolean updateFinished = false;

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
		updateFinished = false;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The view itself is the key object returned by instantiateItem.
		return view == object;
	}

	@Override
	public int getCount() {
		return bitmapCache.size();
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		updateFinished = true;
	}

	public boolean isUpdateFinished() {
		return updateFinished;
	}

}
