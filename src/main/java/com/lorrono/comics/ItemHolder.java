/*
 * Holds the label, detail and cover views of one item view; bindViews looks them up once by id so
 * later binding can skip findViewById.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
    ImageView cover;
    TextView detail;
    TextView label;

    public void bindViews(View view) {
        label = (TextView) view.findViewById(R.id.label);
        detail = (TextView) view.findViewById(R.id.detail);
        cover = (ImageView) view.findViewById(R.id.cover);
    }
}
