/*
 * Estimates list scroll speed from the time between changes of the first visible item; only
 * onScroll does any work.
 */
package com.lorrono.comics.scroll;

import android.widget.AbsListView;

public class ScrollSpeedListener implements AbsListView.OnScrollListener {

	private int lastFirstVisibleItem = 0;
	private long currentTime;
	private long lastTime = 0;
	private long interval;
	private double speed = 0;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 依赖于当前第一个可见的Item为基准，计算速度
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (lastFirstVisibleItem != firstVisibleItem) {//判断当第一个可见的Item与上一次保存的Item不同，则进行速度计算
			currentTime = System.currentTimeMillis();//获取当前的时间
			interval = currentTime - lastTime;//计算当第一个可见的条目发生改变所用时间的间隔
			// Speed is in items per second: a 250 ms gap gives 4.0. On the first change lastTime
			// is 0, so speed comes out near zero.
			speed = 1.0 / interval * 1000;//计算速度，每秒所滚动条目的数目
			lastFirstVisibleItem = firstVisibleItem;//保存当前的item
			lastTime = currentTime;
		}
	}
}
