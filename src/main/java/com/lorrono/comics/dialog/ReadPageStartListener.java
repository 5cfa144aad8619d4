package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.a.m;

import com.lorrono.comics.RecentFragment;

class ReadPageStartListener implements DialogInterface.OnClickListener {

	final ReadPageDialog dialog;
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
		// Forwards the values stored by newInstance unchanged; without a RecentFragment from m(),
		// the tap only closes the dialog.
		m match = this.dialog.m();
		if (match != null && match instanceof RecentFragment) {
			((RecentFragment) match).openReader(page, sectionId, comicId, sectionName);
		}
	}
}
