/*
 * Caches a card view and its cover, title, subtitle and extra views, found by the card_ ids in
 * bindViews so a card can be refilled without new lookups.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ComicHolder {

	View root;

	ImageView cover;

	TextView title;

	TextView subtitle;

	TextView extra;

	public void bindViews(final View view) {
		root = view;
		cover = (ImageView) view.findViewById(R.id.card_cover);
		title = (TextView) view.findViewById(R.id.card_title);
		subtitle = (TextView) view.findViewById(R.id.card_subtitle);
		extra = (TextView) view.findViewById(R.id.card_extra);
	}

}
