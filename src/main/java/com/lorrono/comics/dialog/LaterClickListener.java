/*
 * Handles the "暂不使用" button of StartReadingDialog by calling onResumeHook on the parent
 * ComicDetailFragment without opening the reader. Any other parent is ignored.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.ComicDetailFragment;

class LaterClickListener implements DialogInterface.OnClickListener {
    final StartReadingDialog fragment;

    LaterClickListener(StartReadingDialog fragment) {
      this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
      Fragment target = fragment.getParentFragment();
      if ( (target != null) && (target instanceof ComicDetailFragment))
        ((ComicDetailFragment)target).onResumeHook();
    }
  }
