/*
 * Holder that caches a grid cell's title and cover views so recycled cells skip findViewById
 * lookups.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ThemeGridViewHolder {
    TextView title;
    ImageView cover;

    public void bindViews(View view) {
        title = (TextView) view.findViewById(R.id.title);
        cover = (ImageView) view.findViewById(R.id.cover);
    }
}
