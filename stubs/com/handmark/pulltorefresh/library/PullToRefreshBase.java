/*
 * Grows a header above the wrapped view as the user drags down from its top, at half the finger
 * distance. Releasing once the header is 56dp or taller starts a refresh, and setRefreshing and
 * onRefreshComplete open and close the header directly. Unlike the library, which scrolls the
 * whole container and animates each change, this stub resizes the header and jumps straight to the
 * new height.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small replacement of Android-PullToRefresh's PullToRefreshBase, written for this app: a vertical
 * container with a header above the refreshable view; pulling down past the header height, or
 * setRefreshing(), enters the refreshing state and calls the refresh listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    /** Small replacement of Android-PullToRefresh (OnRefreshListener), written for this app. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Small replacement of Android-PullToRefresh (Mode), written for this app. */
    public enum Mode {
        /**
         * Only two modes exist here; the library also offers pulling from the end, from both ends,
         * and manual refresh only.
         */
        DISABLED, PULL_FROM_START
    }

    /** Small replacement of Android-PullToRefresh (AnimationStyle), written for this app: the header spins a progress wheel. */
    public enum AnimationStyle {
        ROTATE
    }

    /** Small replacement of Android-PullToRefresh (Orientation), written for this app. */
    public enum Orientation {
        VERTICAL
    }

    final T mRefreshableView;
    final FrameLayout mWrapper;
    boolean mShowIndicator = true;
    private final Mode mMode;
    private final LinearLayout mHeader;
    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mStartX;
    private float mStartY;
    private int mPull;
    private OnRefreshListener<T> mListener;

    @SuppressWarnings("unchecked")
    protected PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMode = mode;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mLabel = new TextView(context);
        mHeader.addView(mProgress);
        mHeader.addView(mLabel);
        mHeader.setVisibility(GONE);
        addView(mHeader, LayoutParams.MATCH_PARENT, 0);
        mRefreshableView = (T) createRefreshableView(context, attrs);
        mWrapper = new FrameLayout(context);
        mWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The list or grid this container wraps. */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /** Shows the refreshing header and calls the refresh listener. */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    @Override
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPulling = false;
        setHeaderHeight(0);
    }

    void showOverscroll(int amount) {
        if (mRefreshing || mPulling || mMode == Mode.DISABLED) {
            return;
        }
        setHeaderHeight(Math.min(amount, mRefreshHeight / 2));
        postDelayed(this::hideOverscroll, 200);
    }

    private void hideOverscroll() {
        if (!mRefreshing && !mPulling) {
            setHeaderHeight(0);
        }
    }

    private void setHeaderHeight(int height) {
        mPull = height;
        mHeader.getLayoutParams().height = height;
        mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
        mProgress.setVisibility(mRefreshing ? VISIBLE : GONE);
        boolean release = height >= mRefreshHeight;
        String arrow = mShowIndicator && !mRefreshing ? (release ? "↑ " : "↓ ") : "";
        // The labels are fixed Chinese strings and the arrow is a text character. The library
        // instead takes its labels from string resources and shows an image indicator.
        mLabel.setText(arrow + (mRefreshing ? "正在刷新..." : release ? "松开刷新" : "下拉刷新"));
        mHeader.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartX = ev.getX();
            mStartY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling) {
            float dy = ev.getY() - mStartY;
            if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mStartX) && isReadyForPullStart()) {
                mStartY = ev.getY();
                mPulling = true;
            }
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(Math.max(0, (int) (ev.getY() - mStartY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                if (mPull >= mRefreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
