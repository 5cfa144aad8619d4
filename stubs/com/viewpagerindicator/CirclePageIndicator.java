/*
 * Unlike the library's indicator, this one ignores XML styling attributes, so the radius and
 * colours are fixed.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small replacement of ViewPagerIndicator's CirclePageIndicator, written for this app: one outlined
 * circle per page of the ViewPager, centred in a row, the current page's circle filled white.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(0xFFDDDDDD);
        fillPaint.setColor(0xFFFFFFFF);
    }

    /** Follows the pager's pages and its adapter's count. */
    public void setViewPager(ViewPager view) {
        viewPager = view;
        view.addOnPageChangeListener(this);
        // A pager without an adapter fails here with a NullPointerException, where the library
        // throws IllegalStateException.
        view.getAdapter().registerDataSetObserver(new CountObserver(this));
        current = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /** Receives the pager's page events after the indicator. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, 3 * count() - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float inner = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (inner - (3 * count - 1) * radius) / 2 + radius;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * 3 * radius, y, radius, i == current ? fillPaint : strokePaint);
        }
    }

    /**
     * This only forwards the event; the library also slides the filled circle by positionOffset,
     * which never happens here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    static final class CountObserver extends DataSetObserver {
        final CirclePageIndicator owner;

        CountObserver(CirclePageIndicator owner) {
            this.owner = owner;
        }

        @Override
        public void onChanged() {
            owner.requestLayout();
            owner.invalidate();
        }
    }
}
