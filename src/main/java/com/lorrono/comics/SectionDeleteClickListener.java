/*
 * Opens a delete confirmation for the row's comic in the fragment's child fragment manager, using
 * the Section tag that DownloadViewBinder set.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.dialog.DeleteComicDialog;
import com.lorrono.comics.model.Section;

class SectionDeleteClickListener implements View.OnClickListener {
    final DownloadViewBinder binder;

    SectionDeleteClickListener(DownloadViewBinder binder){
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        Section section = (Section) v.getTag();
        // True when the list holds exactly one row; the dialog receives it as its last argument.
        boolean finalSection = binder.fragment.adapter.getCount() == 1;

        DeleteComicDialog.newInstance(0, R.string.dialog_remove_positive_message,
                section.getName(), String.valueOf(section.getComic_id()), finalSection)
                .show(binder.fragment.getChildFragmentManager(), "delete dialog");
    }
}
