/*
 * Caches the four views of a read_image_item row. ReadGridAdapter stores it as the row's tag so
 * recycled rows skip the view lookups.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrono.comics.view.ImageLinearLayout;

class ReadItemHolder{
    ViewGroup container;
    TextView number;
    TextView title;
    ImageLinearLayout image;

    final ReadGridAdapter adapter;

    ReadItemHolder(ReadGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Must run before any field is read; ReadGridAdapter calls it right after inflating.
     */
    void bindViews(View view) {
        container = (ViewGroup) view.findViewById(R.id.read_item_container);
        number = (TextView) view.findViewById(R.id.read_item_number);
        title = (TextView) view.findViewById(R.id.read_item_title);
        image = (ImageLinearLayout) view.findViewById(R.id.read_item_image);
    }
}
