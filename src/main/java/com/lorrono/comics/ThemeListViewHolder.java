/*
 * Holder that caches a list row's title and cover views so recycled rows skip findViewById
 * lookups.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ThemeListViewHolder {
    TextView title;
    ImageView cover;

    public void bindViews(View view) {
        title = (TextView) view.findViewById(R.id.title);
        cover = (ImageView) view.findViewById(R.id.cover);
    }
}
