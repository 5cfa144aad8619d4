/*
 * Shows a single page that displays a page number instead of an image, built from the picture page
 * layout with the reload control hidden and the picture area shown. The constructor stores the
 * zero-based index plus one, so index 4 is shown as 5. Each created view gets the pager's read
 * control, and destroyItem clears it again before removing the view.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrono.comics.R;

public class NumberedPageAdapter extends PagerAdapter {

	public NumberedPageAdapter(PicassoViewPager pager, int pageIndex) {
		super();
		this.pageNumber = pageIndex + 1;
		owner = pager;
	}

	final PicassoViewPager owner;
	private int pageNumber;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ReadRelativeLayout v = (ReadRelativeLayout) ((LayoutInflater) owner
				.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_pic, null, false);
		v.setReadControl(owner.readControl);
		View reloadView = v.findViewById(R.id.reload);
		reloadView.setVisibility(View.GONE);
		v.findViewById(R.id.pic_layout).setVisibility(View.VISIBLE);

		TextView lastPage = (TextView) v.findViewById(R.id.end_index);
		lastPage.setText("" + pageNumber);
		container.addView(v);
		return v;
	}

	/**
	 * True from finishUpdate until the next startUpdate.
	 */
	private boolean updateFinished = false;

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
		updateFinished = false;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ReadRelativeLayout readRelativeLayout = ((ReadRelativeLayout) object);
		if (readRelativeLayout != null) {
			// Clearing the read control first drops the view's link to the reader before it leaves
			// the pager.
			readRelativeLayout.setReadControl(null);
		}
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// Always exactly one page.
		return 1;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		updateFinished = true;
	}

}
