/*
 * Binds every column of a section grid cell to one button. The label is the section name, the tag
 * is its section_id, and the styling depends on whether the row's status column is null.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.Button;

class SelectButtonBinder implements SimpleCursorAdapter.ViewBinder {
    final DownloadSelectActivity activity;

    SelectButtonBinder(DownloadSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        final int position = cursor.getPosition();
        final String section_name = cursor.getString(cursor
                .getColumnIndex("name"));
        final int section_id = cursor.getInt(cursor
                .getColumnIndex("section_id"));
        final int status_index = cursor
                .getColumnIndex("status");
        final Button button = (Button) view;
        button.setText(activity.emptyIfNull(section_name));
        button.setTag(section_id);
        // A null status makes the button selectable, styled from selectedItems at the cursor
        // position and wired to toggle on click. Any status value greys the button out and removes
        // its click listener.
        if (cursor.isNull(status_index)) {
            button.setTextColor(activity.selectedItems.get(position) ? Color.WHITE
                    : Color.BLACK);
            button.setBackgroundResource(activity.selectedItems.get(position) ? R.drawable.comics_btn_study_bg_down
                    : R.drawable.comics_btn_study_bg_selector);

            button.setOnClickListener(new SelectButtonClickListener(this));
        } else {
            button.setTextColor(0xffC8C8C8);
            button.setBackgroundResource(R.drawable.comics_btn_study_bg_disabled);
            button.setOnClickListener(null);
        }
        // Returning true for every column means the adapter never applies its default binding to
        // this view.
        return true;
    }
}
