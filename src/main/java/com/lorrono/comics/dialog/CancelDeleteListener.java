/*
 * Handles the negative button of the comic delete dialog by asking the parent DownloadFragment to
 * refresh its list. If the dialog's parent is some other fragment, or there is none, the tap does
 * nothing.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.DownloadFragment;

  class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteComicDialog fragment;

    CancelDeleteListener(DeleteComicDialog fragment) {
      this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
      Fragment target = fragment.getParentFragment();
      if ( (target != null) && (target instanceof DownloadFragment))
        ((DownloadFragment)target).refreshList();
    }
  }
