/*
 * Lets the user draw freehand strokes over an image and export them at the image's own size. Touch
 * events on the UI thread add a path and a matching paint for each stroke, while a render thread
 * started when the surface is created repaints the image and all strokes in a loop until the
 * surface goes away or stopDrawing is called. The two stroke lists are shared between these
 * threads and guarded by lock. Measuring scales the image to fit the view, and getImage maps
 * strokes back by the inverse of that fit.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorrono.comics.model.Config;
import com.lorrono.comics.util.StorageHelper;

import java.util.ArrayList;
import java.util.List;

public class TouchDrawView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	/**
	 * Parallel lists: the paint at each index draws the path at the same index, so both are added
	 * and removed together.
	 */
	private List<Path> paths;
	private List<Paint> paints;
	/**
	 * Color and stroke width are copied into a new paint at each touch down, so changing them
	 * affects only strokes started afterwards.
	 */
	private int paintColor;

	private float strokeWidth = 10.0f;
	private Path currentPath;
	private float lastX;
	private float lastY;

	private Bitmap image;
	/**
	 * Size of the bitmap given to setBitmap; it stays when onMeasure replaces image with a scaled
	 * copy, and getImage uses it as the output size.
	 */
	private int imageWidth;
	private int imageHeight;
	private Config config;
	private final Object lock = new Object();

	public TouchDrawView(Context context) {
		this(context, null);
	}

	public TouchDrawView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setFocusableInTouchMode(true);
		holder = getHolder();
		holder.addCallback(this);
		canvas = new Canvas();
		imagePaint = new Paint();
		imagePaint.setAntiAlias(true);
		imagePaint.setDither(true);
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(15 * getResources().getDisplayMetrics().density);
		paths = new ArrayList<Path>();
		paints = new ArrayList<Paint>();
	}

	/**
	 * EXACTLY takes the given size, AT_MOST the smaller of default and given, anything else the
	 * default; onMeasure passes the fitted size as the given size, not the parent's.
	 */
	private int resolveDimension(int measureSpecMode, int measureSpecSize,
			int defaultSize) {
		int size;
		switch (measureSpecMode) {
		case MeasureSpec.EXACTLY:
			size = measureSpecSize;
			break;
		case MeasureSpec.AT_MOST:
			size = Math.min(defaultSize, measureSpecSize);
			break;
		default:
			size = defaultSize;
			break;
		}
		return size;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		holder.removeCallback(this);
		paths.clear();
		paints.clear();
		// The bitmap is recycled on detach, so it must not be drawn afterwards.
		if (image != null && !image.isRecycled()) {
			image.recycle();
		}
	}

	Paint currentPaint = null;
	Paint imagePaint = null;
	Paint textPaint = null;

	private int viewWidth;
	private int viewHeight;

	private Paint createPaint(int color) {
		Paint p = new Paint();
		p.setColor(color);
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setStrokeWidth(strokeWidth);
		return p;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a usable image the view measures to 1 by 1.
		if (image == null || image.getWidth() == 0 || image.getHeight() == 0) {
			setMeasuredDimension(1, 1);
			return;
		}
		final int imageWidth = image.getWidth();
		final int imageHeight = image.getHeight();
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// A 1000x2000 image in 500x800 gives ratios 0.5 and 0.4; the smaller, 0.4, fits both
		// sides, so the fitted size is 400x800.
		float w_ratio = 1 * widthSize / (imageWidth * 1.0f);
		float h_ratio = 1 * heightSize / (imageHeight * 1.0f);
		// fit the image inside the available space
		float scaleRatio = w_ratio > h_ratio ? h_ratio : w_ratio;
		int mw = (int) (imageWidth * scaleRatio);
		int mh = (int) (imageHeight * scaleRatio);
		viewWidth = resolveDimension(widthMode, mw, imageWidth);
		viewHeight = resolveDimension(heightMode, mh, imageHeight);

		// A result below the fitted size is raised to it: a 200x200 image fitted to 800x800 under
		// AT_MOST gets 200 from the min, which becomes 800.
		if (viewWidth < mw) {
			viewWidth = mw;
		}
		if (viewHeight < mh) {
			viewHeight = mh;
		}

		Log.d("", ">>>" + widthSize + ":" + imageWidth + "[]" + heightSize
				+ ":" + imageHeight);
		Log.d("", ">>>" + viewWidth + ":" + viewHeight);
		setMeasuredDimension(viewWidth, viewHeight);
		scaleBitmap(imageWidth, imageHeight);
	}

	/**
	 * Replaces image with a copy scaled by the fit ratio against the measured view size, so
	 * drawing it at 0,0 fills the fitted area.
	 */
	private void scaleBitmap(int width, int height) {
		if (width == 0 || height == 0) {
			return;
		}
		Matrix matrix = new Matrix();
		float w_ratio = 1 * viewWidth / (width * 1.0f);
		float h_ratio = 1 * viewHeight / (height * 1.0f);
		float scaleRatio = w_ratio > h_ratio ? h_ratio : w_ratio;
		matrix.setScale(scaleRatio, scaleRatio);
		image = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
	}

	/**
	 * Down starts a new stroke; move extends it with a quadratic curve whose control point is the
	 * previous touch point and whose end is the new one. A move needs an earlier down, since
	 * currentPath is created there.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			currentPath.quadTo(lastX, lastY, x, y);
			break;
		case MotionEvent.ACTION_DOWN:
			currentPath = new Path();
			currentPath.moveTo(x, y);
			currentPaint = createPaint(paintColor);
			// Added under lock because the render thread walks both lists.
			synchronized (lock) {
				paths.add(currentPath);
				paints.add(currentPaint);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// The point is kept for every action so the next move curves from it.
		lastX = x;
		lastY = y;
		return true;
	}

	/**
	 * Runs on the render thread; canvas is null when lockCanvas could not lock the surface, and
	 * then nothing is drawn.
	 */
	private void drawContent() {
		if (canvas != null) {
			canvas.drawColor(Color.WHITE);
			if (image != null) {
				canvas.drawBitmap(image, 0, 0, currentPaint);
			}
			synchronized (lock) {
				int i = 0;
				for (Path path : paths) {
					canvas.drawPath(path, paints.get(i++));
				}
			}
		}
	}

	public boolean hasStrokes() {
		synchronized (lock) {
			return paths.size() > 0;
		}
	}

	/**
	 * Removes the newest stroke; a stroke must exist, as hasStrokes reports, because removing
	 * index -1 from an empty list throws.
	 */
	public void undo() {
		synchronized (lock) {
			paths.remove(paths.size() - 1);
			paints.remove(paints.size() - 1);
		}
		invalidate();
	}

	/**
	 * Ends the render loop after its current frame.
	 */
	public void stopDrawing() {
		running = false;
	}

	/**
	 * Draws the file at the config's share temp path at full size, then the strokes scaled up by
	 * the inverse fit ratio: with a fit of 0.4, a stroke point at 100,200 lands at 250,500.
	 */
	public Bitmap getImage() {
		Bitmap result = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.RGB_565);
		Canvas tmpCanvas = new Canvas(result);
		Bitmap source = BitmapFactory.decodeFile(StorageHelper.getInstance()
				.shareTempPath(getContext(), config.getDownload_path()));
		tmpCanvas.drawBitmap(source, 0, 0, null);
		float w_ratio = 1 * viewWidth / (imageWidth * 1.0f);
		float h_ratio = 1 * viewHeight / (imageHeight * 1.0f);
		float scaleRatio = w_ratio > h_ratio ? h_ratio : w_ratio;
		// map the strokes from view coordinates back to the original image size
		tmpCanvas.scale(1.0f / scaleRatio, 1.0f / scaleRatio);
		int i = 0;
		for (Path path : paths) {
			tmpCanvas.drawPath(path, paints.get(i++));
		}
		tmpCanvas.save(Canvas.ALL_SAVE_FLAG);
		tmpCanvas.restore();
		return result;

	}

	/**
	 * Records the original size and requests a layout so onMeasure fits and scales the new bitmap.
	 */
	public void setBitmap(Bitmap bitmap) {
		image = bitmap;
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		requestLayout();
		invalidate();
	}

	public void setPaintColor(int color) {
		paintColor = color;
	}

	public void setStrokeWidth(float width) {
		strokeWidth = width;
	}

	SurfaceHolder holder = null;
	Canvas canvas = null;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("", "surfaceCreated >>");
		// The flag is set before the thread starts so its loop does not end at once.
		running = true;
		new Thread(this).start();
	}

	boolean running = false;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d("", "surfaceChanged " + format + ">>" + width + ":" + height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("", "surfaceDestroyed >>");
		running = false;
	}

	@Override
	public void run() {
		// Loops while running, which surfaceDestroyed and stopDrawing clear; each pass locks the
		// canvas, paints, and posts it.
		while (running) {
			try {// 设置锁
				synchronized (holder) {
					canvas = holder.lockCanvas();
					drawContent();
					// 如果canvas不为null
					if (canvas != null) {
						// 解锁canvas，并提交(post)画布 ，使修改后的数据显示出来
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setConfig(Config config) {
		this.config = config;
	}

}
