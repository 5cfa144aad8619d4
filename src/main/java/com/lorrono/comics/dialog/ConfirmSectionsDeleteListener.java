/*
 * Handles the confirm button of the section delete dialog. It forwards the section list, comic id
 * and clear-all flag captured when the dialog was built to startDeleteTask on the hosting
 * DownloadSectionActivity.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.lorrono.comics.DownloadSectionActivity;

import java.util.List;

  class ConfirmSectionsDeleteListener implements DialogInterface.OnClickListener {
    final DeleteSectionsDialog fragment;
    /**
     * Declared as a raw List, but it holds the String list given to the constructor.
     */
    final List  sections;
    final String comicId;
    final boolean clearAll;

    ConfirmSectionsDeleteListener(DeleteSectionsDialog fragment, List<String> sections, String comicId, boolean clearAll) {
      this.fragment = fragment;
      this.sections = sections;
      this.comicId = comicId;
      this.clearAll = clearAll;
    }

    public void onClick(DialogInterface dialog, int which) {
      FragmentActivity activity = fragment.getActivity();
      if ( (activity != null) && (activity instanceof DownloadSectionActivity))
        ((DownloadSectionActivity)activity).startDeleteTask(sections, comicId, clearAll);
    }
  }
