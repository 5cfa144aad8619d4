/*
 * Holds the five views of a ranking row, found once by bindViews so a recycled row can be refilled
 * without searching the layout again.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RankHolder {

	TextView title;

	TextView author;

	TextView status;

	TextView index;

	ImageView cover;

	public void bindViews(final View view) {
		title = (TextView) view.findViewById(R.id.title);
		author = (TextView) view.findViewById(R.id.author);
		status = (TextView) view.findViewById(R.id.status);
		index = (TextView) view.findViewById(R.id.index);
		cover = (ImageView) view.findViewById(R.id.cover);
	}

}
