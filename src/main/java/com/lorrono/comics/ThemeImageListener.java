package com.lorrono.comics;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b;

/**
 * Only the callback that receives the Bitmap acts: it redraws the header grid's items. List and
 * staggered views are not redrawn.
 */
class ThemeImageListener implements com.a.a.b.f.a_2 {

	final ThemeListener listener;

	ThemeImageListener(ThemeListener listener) {
		this.listener = listener;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, b failReason) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if (listener.fragment.gridView != null) {
			listener.fragment.gridView.invalidateViews();
		}
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
