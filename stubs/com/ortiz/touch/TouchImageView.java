/*
 * Keeps one image matrix and a zoom factor held between 1 and 3. fitImage resets both whenever the
 * drawable, view size, fit type or screen height changes. Pinch and double-tap go through zoomBy,
 * drags move the matrix while zoomed in, and fixTranslation keeps each axis either centred or
 * covering the view. Unlike the library, every zoom change is applied at once without animation,
 * and a released drag has no fling.
 */
package com.ortiz.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.lorrono.comics.view.ReadControl;

/**
 * Small replacement of Mike Ortiz's TouchImageView, written for this app: an ImageView fitted by
 * its scale type (CENTER: natural size, otherwise fit inside), with pinch and double-tap zoom up to
 * 3x and dragging while zoomed. Taps go to the ReadControl when set, else to the click listener.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 3f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ScaleType fitType;
    private float zoom = 1f;
    private float lastX;
    private float lastY;
    private int deviceH;
    ReadControl readControl;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        super.setScaleType(ScaleType.MATRIX);
    }

    /** Screen height: a fitted image taller than this starts at its top instead of centred. */
    public void setDevice_h(int deviceH) {
        this.deviceH = deviceH;
        fitImage();
    }

    public void setReadControl(ReadControl readControl) {
        this.readControl = readControl;
    }

    /** canScrollHorizontally: whether a zoomed image can still move in that direction. */
    public boolean a(int direction) {
        Drawable d = getDrawable();
        if (d == null) {
            return false;
        }
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float w = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (w <= getWidth()) {
            return false;
        }
        return direction < 0 ? x < -1 : -x + getWidth() + 1 < w;
    }

    @Override
    public void setScaleType(ScaleType type) {
        if (type == ScaleType.MATRIX) {
            super.setScaleType(type);
        } else {
            fitType = type;
            fitImage();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Back to zoom 1: the drawable scaled by the fit type, centred (or top-aligned if taller than the screen). */
    void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Every type other than CENTER fits the whole image inside the view, so CENTER_CROP and
        // FIT_XY are not honoured. FIT_START and FIT_END are accepted here without the exception
        // the library throws for them.
        float s = fitType == ScaleType.CENTER ? 1f : Math.min(vw / dw, vh / dh);
        float top = deviceH > 0 && dh * s > deviceH ? 0 : (vh - dh * s) / 2;
        matrix.setScale(s, s);
        matrix.postTranslate((vw - dw * s) / 2, top);
        zoom = 1f;
        fixTranslation();
    }

    void zoomBy(float factor, float px, float py) {
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        matrix.postScale(target / zoom, target / zoom, px, py);
        zoom = target;
        fixTranslation();
    }

    void toggleZoom(float px, float py) {
        if (zoom > 1f) {
            fitImage();
        } else {
            zoomBy(MAX_ZOOM, px, py);
        }
    }

    /** Centres an axis the image fits in; otherwise keeps the image covering the view on it. */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        matrix.getValues(values);
        float dx = fix(values[Matrix.MTRANS_X], getWidth(), d.getIntrinsicWidth() * values[Matrix.MSCALE_X]);
        float dy = fix(values[Matrix.MTRANS_Y], getHeight(), d.getIntrinsicHeight() * values[Matrix.MSCALE_Y]);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float fix(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2 - trans;
        }
        return Math.max(viewSize - contentSize, Math.min(0, trans)) - trans;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && zoom > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            fixTranslation();
        }
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }

    static final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final TouchImageView owner;

        ScaleListener(TouchImageView owner) {
            this.owner = owner;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            owner.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    static final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        final TouchImageView owner;

        GestureListener(TouchImageView owner) {
            this.owner = owner;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (owner.readControl != null) {
                owner.readControl.onTouch(e);
                return true;
            }
            return owner.performClick();
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            owner.toggleZoom(e.getX(), e.getY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            owner.performLongClick();
        }
    }
}
