/*
 * Opens the tapped volume, read from the Section tag the binder set on the row, in non-download
 * mode.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.model.Section;

class SectionClickListener implements View.OnClickListener {
   final SectionViewBinder binder;

   SectionClickListener(SectionViewBinder bind) {
      this.binder = bind;
   }

   @Override
   public void onClick(View v) {
      Section tag = (Section)v.getTag();
      this.binder.fragment.openSection(tag, false);
   }
}
