/*
 * Pager listener for ReadActivity. A swipe of more than 20 percent hides the visible top controls.
 * A page change in pager layout stores the index in pageIndex2 and updates crop, prefetch and the
 * page indicator.
 */
package com.lorrono.comics;

import com.lorrono.comics.view.PageScrollListener;

/**
 * ViewPager 页码改变监听
 */
class ReadPageChangeListener implements PageScrollListener {
	
	final ReadActivity activity;
	
	ReadPageChangeListener(ReadActivity act){
		this.activity = act;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg1 is the swipe offset from 0 to 1, so 0.25 hides the controls and 0.1 does not.
		if (arg1 > 0.2 && activity.isTopPanelVisible()) {
			activity.forceHideControls();
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		if (!activity.isListLayout() && !activity.isHybridLayout()) {
			activity.pageIndex2 = arg0;
			activity.updateCropForPage(activity.pageIndex2);
			// No prefetch when the picture list is empty.
			if(activity.pictures.size() > 0){
				activity.prefetchAdjacentSection(activity.pictures.size(), activity.pageIndex2);
			}
			activity.hasPrevious = true;
			activity.updatePageIndicator(activity.pageIndex2);
		}
	}
	
}
