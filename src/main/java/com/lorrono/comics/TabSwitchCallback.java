/*
 * Lets TabPagerAdapter report a selected page's position to its owner.
 */
package com.lorrono.comics;

/**
 * 选中Tab时收到通知
 */
interface TabSwitchCallback {
	void selectTab(int position);
}
