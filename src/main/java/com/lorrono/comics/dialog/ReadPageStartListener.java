/*
 * Handles the positive button of ReadPageDialog. It holds the reading position captured when the
 * dialog was built and forwards it to RecentFragment.openReader() on the dialog's parent.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.RecentFragment;

class ReadPageStartListener implements DialogInterface.OnClickListener {

	final ReadPageDialog dialog;
	/**
	 * Copied from the dialog's arguments once in onCreateDialog. The values do not change even if
	 * the arguments bundle is edited afterwards.
	 */
	final int page;
	final String sectionId;
	final String comicId;
	final String sectionName;

	ReadPageStartListener(ReadPageDialog dialog, int page, String sectionId, String comicId, String sectionName) {
		this.dialog = dialog;
		this.page = page;
		this.sectionId = sectionId;
		this.comicId = comicId;
		this.sectionName = sectionName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Forwards the values stored by newInstance unchanged; without a RecentFragment from getParentFragment(),
		// the tap only closes the dialog.
		Fragment match = this.dialog.getParentFragment();
		if (match != null && match instanceof RecentFragment) {
			((RecentFragment) match).openReader(page, sectionId, comicId, sectionName);
		}
	}
}
