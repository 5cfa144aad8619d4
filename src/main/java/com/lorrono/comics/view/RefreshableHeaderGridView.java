/*
 * Header grid that lets its pull-to-refresh wrapper own the empty view: the public setEmptyView
 * goes to the wrapper, and the wrapper calls setEmptyViewInternal to reach the grid's own method
 * without looping back.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

class RefreshableHeaderGridView extends HeaderGridView implements EmptyViewMethodAccessor {

	public RefreshableHeaderGridView(PullToRefreshHeaderGridView owner2,
			Context context, AttributeSet attrs) {
		super(context, attrs);
		owner = owner2;
	}

	final PullToRefreshHeaderGridView owner;

	@Override
	public void setEmptyView(View emptyView) {
		owner.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		super.setEmptyView(emptyView);
	}

}
