/*
 * Shows a single fallback page with a tip text, a reload control and the page number, with the
 * picture area hidden. A tap on reload goes through TipTouchListener, which fires the click at
 * once, and then TipClickListener, which reloads the image into the pager given to setPager. The
 * owner pager supplies context, read control and image details, while the separate pager field is
 * where the image is shown.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrono.comics.R;

public class TipPagerAdapter extends PagerAdapter {

	/**
	 * One-based page number; the constructor adds one to the index it receives.
	 */
	private int pageNumber;

	public TipPagerAdapter(PicassoViewPager pager, int pageNumber) {
		super();
		this.pageNumber = pageNumber + 1;
		owner = pager;
	}

	final PicassoViewPager owner;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ReadRelativeLayout v = (ReadRelativeLayout) ((LayoutInflater) owner
				.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_pic, null, false);
		v.setReadControl(owner.readControl);
		TextView tv = (TextView) v.findViewById(R.id.pic_empty);
		tv.setText("小提示：点击屏幕中间可以显示菜单哦");
		View reloadView = v.findViewById(R.id.reload);
		reloadView.setOnTouchListener(new TipTouchListener(this));
		reloadView.setOnClickListener(new TipClickListener(this));
		v.findViewById(R.id.pic_layout).setVisibility(View.GONE);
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
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		updateFinished = true;
	}

	/**
	 * Set through setPager and null until then; the reload click reads it.
	 */
	PicassoViewPager pager;

	public void setPager(PicassoViewPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return 1;
	}

}
