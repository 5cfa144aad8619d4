package com.lorrono.comics.view;

import android.widget.FrameLayout;

/**
 * Holds one header of a HeaderGridView and measures it to the grid's inner width, so the header
 * spans every column of its row.
 */
class FullWidthLayout extends FrameLayout {

    final HeaderGridView grid;

    FullWidthLayout(HeaderGridView grid) {
        super(grid.getContext());
        this.grid = grid;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(0, grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight());
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
