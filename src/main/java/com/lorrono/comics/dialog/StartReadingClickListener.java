/*
 * Handles the "开始阅读" button of StartReadingDialog. It opens the reader in the parent
 * ComicDetailFragment at the page, section and comic captured when the dialog was built, and does
 * nothing for any other parent.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.ComicDetailFragment;

  class StartReadingClickListener implements DialogInterface.OnClickListener {
    final StartReadingDialog fragment;
    final int page;
    final String sectionId;
    final String comicId;
    final String sectionName;

    StartReadingClickListener(StartReadingDialog fragment, int page, String sectionId, String comicId, String sectionName) {
      this.fragment = fragment;
      this.page = page;
      this.sectionId = sectionId;
      this.comicId = comicId;
      this.sectionName = sectionName;
    }

    public void onClick(DialogInterface dialog, int which) {
      Fragment target = fragment.getParentFragment();
      if ( (target != null) && (target instanceof ComicDetailFragment))
        ((ComicDetailFragment)target).openReader(page, sectionId, comicId, sectionName);
    }
  }
