/*
 * Handles the positive button of DownloadDialog in two independent steps. First it starts
 * downloads on the host activity according to its class and the stored type. Then it looks up a
 * DownloadFragment by tag in the dialog's fragment manager and passes it the comic id. Both steps
 * run on every tap, so a single confirmation can reach both targets.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorrono.comics.DownloadFragment;
import com.lorrono.comics.DownloadSectionActivity;
import com.lorrono.comics.DownloadSelectActivity;
import com.lorrono.comics.MyComicTabsFragment;
import com.lorrono.comics.R;

class DownloadDialogConfirmListener implements DialogInterface.OnClickListener {

	final DownloadDialog dialog;
	final int type;
	final int status;
	final int sectionId;
	final String comicId;

	DownloadDialogConfirmListener(DownloadDialog dialog, int type, int status, int sectionId, String comicId) {
		this.dialog = dialog;
		this.type = type;
		this.status = status;
		this.sectionId = sectionId;
		this.comicId = comicId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FragmentActivity activity = this.dialog.getActivity();
		if (activity != null) {
			if (activity instanceof DownloadSelectActivity) {
				((DownloadSelectActivity) activity).startDownload();
			} else if (activity instanceof DownloadSectionActivity) {
				// Example: a section dialog carries type 1, so startDownload(status, sectionId)
				// gets the stored values, while a comic dialog reads type 0 and would call
				// startAllDownloads() here.
				if (type == 0) {
					((DownloadSectionActivity) activity).startAllDownloads();
				} else if (type == 1) {
					((DownloadSectionActivity) activity).startDownload(status, sectionId);
				}
			}
		}

		// Tag of the download page inside the "my comics" tabs
		String tag = MyComicTabsFragment.makeSwitcherTag(R.id.tab_view_pager, 1L);
		Fragment match = this.dialog.getFragmentManager().findFragmentByTag(tag);
		// comicId is passed as stored, which is null for dialogs built without comic_id.
		if (match != null && match instanceof DownloadFragment) {
			((DownloadFragment) match).downloadComic(comicId);
		}
	}
}
