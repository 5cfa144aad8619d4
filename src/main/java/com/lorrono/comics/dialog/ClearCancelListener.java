package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.a.m;

import com.lorrono.comics.MyComicTabsFragment;

class ClearCancelListener implements DialogInterface.OnClickListener {

	final ClearConfirmDialog dialog;

	ClearCancelListener(ClearConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		m match = this.dialog.m();
		// Ignored unless m() returns a MyComicTabsFragment.
		if (match != null && match instanceof MyComicTabsFragment) {
			((MyComicTabsFragment) match).onRefreshTabs();
		}
	}
}
