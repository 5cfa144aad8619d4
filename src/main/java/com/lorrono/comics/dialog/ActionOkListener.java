/*
 * Handles the positive button of ActionConfirmDialog by fetching the dialog's parent fragment at
 * click time and calling startLogin() on it when it is a SearchPageFragment.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.SearchPageFragment;

class ActionOkListener implements DialogInterface.OnClickListener {

	/**
	 * Only used to reach getParentFragment(); the DialogInterface passed to onClick is not
	 * consulted.
	 */
	final ActionConfirmDialog dialog;

	ActionOkListener(ActionConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment match = this.dialog.getParentFragment();
		// Only a SearchPageFragment from getParentFragment() receives the confirmation.
		if (match != null && match instanceof SearchPageFragment) {
			((SearchPageFragment) match).startLogin();
		}
	}
}
