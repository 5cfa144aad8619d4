/*
 * Handles the negative button of the section delete dialog. If a DownloadSectionActivity hosts the
 * dialog, that activity is told its selection was cleared and nothing is deleted.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.lorrono.comics.DownloadSectionActivity;

  class CancelSectionsListener implements DialogInterface.OnClickListener {
    final DeleteSectionsDialog fragment;

    CancelSectionsListener(DeleteSectionsDialog fragment) {
      this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
      // getActivity returns null once the fragment is detached, so the check skips the callback in
      // that case.
      FragmentActivity activity = fragment.getActivity();
      if ( (activity != null) && (activity instanceof DownloadSectionActivity)) {
        ((DownloadSectionActivity)activity).onSelectionCleared();
      }
    }
  }
