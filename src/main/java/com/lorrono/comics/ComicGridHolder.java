/*
 * Holds the title, volume and cover views of a grid cell, looked up once by bindViews and reused
 * when the cell is recycled.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ComicGridHolder {

	TextView title;

	TextView volume;

	ImageView cover;

	public void bindViews(final View view) {
		title = (TextView) view.findViewById(R.id.title);
		volume = (TextView) view.findViewById(R.id.volume);
		cover = (ImageView) view.findViewById(R.id.cover);
	}

}
