/*
 * Runs the grid's own over-scroll handling first and then passes the same deltas and positions to
 * the library's helper for the pull-to-refresh wrapper, returning the grid's original result. The
 * API 9 target matches overScrollBy, which exists only from that level on.
 */
package com.lorrono.comics.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.OverscrollHelper;

/**
 * Grid view that forwards its over-scroll to the pull-to-refresh wrapper.
 */
@TargetApi(9)
final class OverScrollGridView extends RefreshableHeaderGridView {

	public OverScrollGridView(PullToRefreshHeaderGridView owner2, Context context,
			AttributeSet attrs) {
		super(owner2, context, attrs);
		owner = owner2;
	}

	final PullToRefreshHeaderGridView owner;

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);

		OverscrollHelper.overScrollBy(owner, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

		return returnValue;
	}
}
