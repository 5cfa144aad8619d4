/*
 * Handles the positive button of ClearConfirmDialog: when the dialog's parent fragment is a
 * MyComicTabsFragment, confirming calls its refreshEditState(); any other parent is ignored.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.MyComicTabsFragment;

class ClearOkListener implements DialogInterface.OnClickListener {

	final ClearConfirmDialog dialog;

	ClearOkListener(ClearConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment match = this.dialog.getParentFragment();
		// Only a MyComicTabsFragment from getParentFragment() receives the confirmation.
		if (match != null && match instanceof MyComicTabsFragment) {
			((MyComicTabsFragment) match).refreshEditState();
		}
	}
}
