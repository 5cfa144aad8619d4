/*
 * Wraps a HeaderGridView in the pull-to-refresh library's adapter-view base, pulled vertically
 * from the start unless another mode is given.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lorrono.comics.R;

public class PullToRefreshHeaderGridView extends com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase<HeaderGridView> {

	public PullToRefreshHeaderGridView(Context context) {
		super(context, null, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
	}

	public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
	}

	public PullToRefreshHeaderGridView(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode) {
		super(context, null, mode);
	}

	public PullToRefreshHeaderGridView(Context context,
			com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode, com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle style) {
		super(context, null, mode);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createHeaderGrid(context, attrs);
	}
	protected final HeaderGridView createHeaderGrid(Context context, AttributeSet attrs) {
		HeaderGridView gridView;
		// API 9 and above gets an OverScrollGridView, and older versions get a
		// RefreshableHeaderGridView; each receives this wrapper and the same attributes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			gridView = new OverScrollGridView(this,context, attrs);
		} else {
			gridView = new RefreshableHeaderGridView(this,context, attrs);
		}

		// A fixed id lets the grid be found by id whichever class was picked.
		gridView.setId(R.id.gridview);
		return gridView;
	}

	@Override
	public final com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		// Pulls are measured along the vertical axis.
		return com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation.VERTICAL;
	}

}
