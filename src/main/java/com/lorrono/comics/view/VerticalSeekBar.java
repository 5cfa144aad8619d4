/*
 * Seek bar drawn and driven vertically, with its maximum at the top. Measuring and size changes
 * swap width and height, drawing rotates the canvas, and touches map the vertical position to
 * progress.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// width and height are swapped so the bar is laid out vertically
	@Override
	synchronized protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes swapped sizes so the parent lays out its track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Progress falls as the finger moves down: max 100, height 400 and y 100 give 100 - 25
			// = 75.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			// Runs size handling again with the current size after each progress change.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}

	@Override
	 protected void onDraw(Canvas c) {
	 // Rotating by -90 and shifting left by the height brings the horizontal drawing into the tall
	 // view's bounds, with its start at the bottom.
	 c.rotate(-90);
	 c.translate(-getHeight(), 0);
	
	 super.onDraw(c);
	 }
}
