/*
 * Forwards page selections from TabPagerAdapter to MyComicTabsFragment.selectTab() unchanged.
 */
package com.lorrono.comics;

class TabSelectListener implements TabSwitchCallback {
	final MyComicTabsFragment fragment;

	TabSelectListener(MyComicTabsFragment tabsFragment) {
		this.fragment = tabsFragment;
	}

	@Override
	public void selectTab(int position) {
		fragment.selectTab(position);
	}
}
