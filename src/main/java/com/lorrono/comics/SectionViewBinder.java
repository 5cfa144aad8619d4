/*
 * Draws each volume row of the detail grid and wires up its tap. The last-read volume, matched
 * against the fragment's lastSectionId, gets the selected style whatever its status. Other rows
 * are styled by status: 0 has one background, 1 to 3 another, and any other value the default.
 * Each row is tagged with a Section built from the cursor, so SectionClickListener can open it.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrono.comics.model.Section;

class SectionViewBinder implements android.support.v4.widget.SimpleCursorAdapter.ViewBinder {
   final ComicDetailFragment fragment;

   SectionViewBinder(ComicDetailFragment this$0) {
      this.fragment = this$0;
   }

   @Override
   public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
      String volumeName = cursor.getString(cursor.getColumnIndex("name"));
      int sectionId = cursor.getInt(cursor.getColumnIndex("section_id"));
      // Holds the column index first and then the status value; a null status becomes -1 and takes
      // the default style.
      int status = cursor.getColumnIndex("status");
      ViewGroup layout = (ViewGroup)view;
      TextView nameView = (TextView)layout.findViewById(R.id.check_section_name_text);
      status = cursor.isNull(status) ? -1 : cursor.getInt(status);
      if (this.fragment.lastSectionId == sectionId) {
         nameView.setTextColor(this.fragment.getResources().getColor(R.color.section_text_highlight));
         layout.setBackgroundResource(R.drawable.section_selected);
      } else {
         switch(status) {
         case 0:
            nameView.setTextColor(this.fragment.getResources().getColor(R.color.section_text_highlight));
            layout.setBackgroundResource(R.drawable.section_downloaded_normal);
            break;
         case 1:
         case 2:
         case 3:
            nameView.setTextColor(this.fragment.getResources().getColor(R.color.section_text_highlight));
            layout.setBackgroundResource(R.drawable.section_downloading_normal);
            break;
         default:
            nameView.setTextColor(this.fragment.getResources().getColorStateList(R.color.section_text_normal));
            layout.setBackgroundResource(R.drawable.check_section_bg);
         }
      }

      nameView.setText(this.fragment.emptyIfNull(volumeName));
      Section section = new Section();
      // The comic id must be numeric for Integer.valueOf.
      section.setComic_id(Integer.valueOf(this.fragment.comicId));
      section.setId(sectionId);
      section.setName(volumeName);
      section.setStatus(status);
      layout.setTag(section);
      layout.setOnClickListener(new SectionClickListener(this));
      // Returning true stops SimpleCursorAdapter from binding the mapped column itself.
      return true;
   }
}
