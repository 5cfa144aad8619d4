/*
 * ViewBinder for ReadActivity's section buttons. It highlights the button whose "section_id"
 * equals activity.sectionId and tags it with a new Section holding that id and name. It also
 * attaches SectionClickListener2. Returning true tells SimpleCursorAdapter to skip its default
 * binding.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.view.View;
import android.widget.Button;

import com.lorrono.comics.model.Section;

/**
 * 绑定话的布局信息，这个话设置选中效果
 */
class SectionBinder implements android.support.v4.widget.SimpleCursorAdapter.ViewBinder {

	final ReadActivity activity;

	SectionBinder(ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// Values are read by column name, not columnIndex, so every bound view in a row gets the
		// same id and name.
		String name = cursor.getString(cursor.getColumnIndex("name"));
		int section_id = cursor.getInt(cursor.getColumnIndex("section_id"));

		Button button = (Button) view;

		if (Integer.valueOf(activity.sectionId).intValue() == section_id) {
			button.setTextColor(activity.getResources().getColor(R.color.button_section_selected_bg));
			button.setBackgroundResource(R.drawable.right_panel_section_selected_bg);
		} else {
			button.setTextColor(activity.getResources().getColor(R.color.button_section_bg));
			button.setBackgroundResource(R.drawable.right_panel_section_bg);
		}
		button.setText(activity.emptyIfNull(name));
		Section section = new Section();
		section.setId(section_id);
		section.setName(name);
		button.setTag(section);
		button.setOnClickListener(new SectionClickListener2(this));
		return true;
	}
}
