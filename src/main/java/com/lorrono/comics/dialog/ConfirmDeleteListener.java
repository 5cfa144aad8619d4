/*
 * Handles the confirm button of the comic delete dialog. It passes the comic id and clear-all flag
 * to deleteComic on the parent DownloadFragment, and ignores any other parent.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.DownloadFragment;

  class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteComicDialog fragment;
    final String comicId;
    final boolean clearAll;

    ConfirmDeleteListener(DeleteComicDialog fragment, String comicId, boolean clearAll) {
      this.fragment = fragment;
      this.comicId = comicId;
      this.clearAll = clearAll;
    }

    public void onClick(DialogInterface dialog, int which) {
      Fragment target = fragment.getParentFragment();
      if ( (target != null) && (target instanceof DownloadFragment))
        ((DownloadFragment)target).deleteComic(comicId, clearAll);
    }
  }
