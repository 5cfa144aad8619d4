/*
 * Caches a result row's child views; ComicAdapter fills one per inflated row and keeps it as that
 * row's tag.
 */
package com.lorrono.comics;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView titleText;
    TextView authorText;
    TextView statusText;
    TextView updatedText;
    ImageView coverImage;

    final ComicAdapter comicAdapter;

    ViewHolder(ComicAdapter comicAdapter) {
        this.comicAdapter = comicAdapter;
    }
}
