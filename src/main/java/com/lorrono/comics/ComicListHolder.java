/*
 * Plain holder for the five views that ComicListAdapter looks up once per inflated row.
 */
package com.lorrono.comics;

import android.widget.ImageView;
import android.widget.TextView;

class ComicListHolder {

	TextView title;

	TextView author;

	TextView status;

	TextView date;

	ImageView cover;

}
