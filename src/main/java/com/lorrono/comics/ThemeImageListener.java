/*
 * Image-load callback for the theme header cover. Only a completed load does anything: it forces
 * the header grid to redraw its cells.
 */
package com.lorrono.comics;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThemeImageListener implements ImageLoadingListener {

	final ThemeListener listener;

	ThemeImageListener(ThemeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Reaches the fragment through the ThemeListener that created this object; in list and
		// staggered modes gridView is null and nothing is redrawn.
		if (listener.fragment.gridView != null) {
			listener.fragment.gridView.invalidateViews();
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
