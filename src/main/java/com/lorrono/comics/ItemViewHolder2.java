/*
 * Holds a row's root, text and image views, looked up once by bindViews() so recycled rows skip
 * findViewById.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder2 {
	ImageView image;
	View root;
	TextView titleText;

	public void bindViews(View root) {
		this.root = root;
		titleText = (TextView) root.findViewById(R.id.tv_vertical_text);
		image = (ImageView) root.findViewById(R.id.iv_vertical_img);
	}
}
