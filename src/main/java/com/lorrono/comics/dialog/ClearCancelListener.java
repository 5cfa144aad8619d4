/*
 * Handles the negative button of ClearConfirmDialog: when the dialog's parent fragment is a
 * MyComicTabsFragment, cancelling calls its onRefreshTabs(); any other parent is ignored.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.MyComicTabsFragment;

class ClearCancelListener implements DialogInterface.OnClickListener {

	final ClearConfirmDialog dialog;

	ClearCancelListener(ClearConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment match = this.dialog.getParentFragment();
		// Ignored unless getParentFragment() returns a MyComicTabsFragment.
		if (match != null && match instanceof MyComicTabsFragment) {
			((MyComicTabsFragment) match).onRefreshTabs();
		}
	}
}
