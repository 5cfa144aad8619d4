/*
 * Takes a tap in the download directory chooser and passes the path and title at the tapped index
 * to the parent SettingFragment, then closes the dialog.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.SettingFragment;

  class ChapterChoiceListener implements DialogInterface.OnClickListener {
    final ChapterChooserDialog fragment;
    final String [] paths;
    final String [] titles;

    ChapterChoiceListener(ChapterChooserDialog fragment, String [] paths
    		,String[] titles) {
      this.fragment = fragment;
      this.paths = paths;
      this.titles = titles;
    }

    /**
     * which is the tapped row index, so paths and titles must be parallel arrays that match the
     * list shown.
     */
    public void onClick(DialogInterface dialog, int which) {
      Fragment target = fragment.getParentFragment();
      if ( (target != null) && (target instanceof SettingFragment))
    	  ((SettingFragment)target).applyDownloadDir(paths[which],titles[which]
    			  ,true);
      dialog.dismiss();
    }
  }
