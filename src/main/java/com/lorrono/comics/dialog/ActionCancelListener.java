/*
 * Handles the negative button of ActionConfirmDialog by looking up the dialog's parent fragment at
 * click time and, when it is a SearchPageFragment, calling its dialogCancelled().
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.SearchPageFragment;

class ActionCancelListener implements DialogInterface.OnClickListener {

	/**
	 * Holds the dialog rather than a fragment, so the parent is looked up again on each tap.
	 */
	final ActionConfirmDialog dialog;

	ActionCancelListener(ActionConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment match = this.dialog.getParentFragment();
		// Ignored unless getParentFragment() returns a SearchPageFragment.
		if (match != null && match instanceof SearchPageFragment) {
			((SearchPageFragment) match).dialogCancelled();
		}
	}
}
