/*
 * Prepares one page bitmap off the UI thread and then sizes it into two image views. The
 * background step records the original bitmap in the owner's cache, splits a wide spread into two
 * halves when cutting is on, and works out a scale from the screen width. The UI step applies that
 * scale and layout to the first view and shows or hides the second. The owner's loaded flag and
 * page heights are updated along the way.
 */
package com.lorrono.comics.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class BitmapScaleTask extends AsyncTask<Bitmap, Integer, Bitmap[]> {

	final ImageLinearLayout owner;

	public BitmapScaleTask(ImageLinearLayout imageLinearLayout,
			ImageView firstView, ImageView secondView) {
		owner = imageLinearLayout;
		this.firstView = firstView;
		this.secondView = secondView;
	}

	private ImageView firstView;
	private ImageView secondView;
	/**
	 * Scale and sizes are written in doInBackground and read in onPostExecute; AsyncTask makes the
	 * background writes visible on the UI thread.
	 */
	private float scale = 1;
	private int bitmapWidth;
	private int bitmapHeight;
	private int scaledWidth;
	private int scaledHeight;

	@Override
	protected Bitmap[] doInBackground(Bitmap... params) {
		try {
			owner.bitmapCache.put(0, params[0]);
			Bitmap[] bitmaps = new Bitmap[2];
			bitmapWidth = params[0].getWidth();
			bitmapHeight = params[0].getHeight();

			if (ImageLinearLayout.isSpreadRatio(params[0]) && owner.cut) {
				owner.loaded = true;
				bitmaps = owner.splitBitmap(params[0], owner.isHandMode());
			} else {
				owner.loaded = false;
				bitmaps[0] = params[0];
			}

			// When split halves are shown and swiping is allowed, each half is half the bitmap
			// width, so doubling the factor makes a half fill the screen: screen 1080 and bitmap
			// 1200 give 1.8, and a 600-wide half becomes 1080.
			if (owner.isSwipeDisabled()) {
				scale = owner.screenWidth * 1.0f / bitmapWidth;
			} else {
				if (owner.loaded) {
					scale = owner.screenWidth * 2.0f / bitmapWidth;
				} else {
					scale = owner.screenWidth * 1.0f / bitmapWidth;
				}
			}

			scaledWidth = (int) (bitmapWidth * scale);
			scaledHeight = (int) (bitmapHeight * scale);

			if (owner.readPicture != null) {
				owner.readPicture.setH1(bitmapHeight);
				// The second height is the full height for a split spread and zero for a single
				// page.
				owner.readPicture.setH2(owner.loaded ? bitmapHeight : 0);
				owner.readPicture.setH(bitmapHeight);
				owner.readPicture.setDouble_image(owner.loaded);
			}

			return bitmaps;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap[] result) {
		super.onPostExecute(result);
		if (result == null) {
			return;
		}
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		firstView.setImageMatrix(m);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
		params.topMargin = 10;
		firstView.setLayoutParams(params);
		// With no second bitmap the second view is hidden and sized 0 by 0 so it takes no room in
		// the layout.
		if (result[1] != null) {// 双页则分别显示新生成的图片
			secondView.setVisibility(View.VISIBLE);
			secondView.setImageMatrix(m);
			secondView.setLayoutParams(params);
		} else {
			secondView.setVisibility(View.GONE);
			secondView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}
		firstView.setImageBitmap(result[0]);
		if (result[1] != null) {
			secondView.setImageBitmap(result[1]);
		}
	}

}
