package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/** Small replacement of Android-PullToRefresh's PullToRefreshAdapterViewBase, written for this app. */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    protected PullToRefreshAdapterViewBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs, mode);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    /** Whether the header's label carries the pull direction arrow. */
    public void setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
    }

    /** Puts the empty view over the list, inside this container, and hands it to the list. */
    public final void setEmptyView(View emptyView) {
        if (emptyView.getParent() != mWrapper) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            mWrapper.addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        if (mRefreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(emptyView);
        } else {
            mRefreshableView.setEmptyView(emptyView);
        }
    }

    /** True when the list is empty or its first item is fully shown at the top. */
    @Override
    protected boolean isReadyForPullStart() {
        if (mRefreshableView.getAdapter() == null || mRefreshableView.getAdapter().isEmpty()) {
            return true;
        }
        View first = mRefreshableView.getChildAt(0);
        return mRefreshableView.getFirstVisiblePosition() == 0 && first != null
                && first.getTop() >= mRefreshableView.getPaddingTop();
    }
}
