package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.a.m;

import com.lorrono.comics.SearchPageFragment;

class ActionCancelListener implements DialogInterface.OnClickListener {

	final ActionConfirmDialog dialog;

	ActionCancelListener(ActionConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		m match = this.dialog.m();
		// Ignored unless m() returns a SearchPageFragment.
		if (match != null && match instanceof SearchPageFragment) {
			((SearchPageFragment) match).hasLoadingViews();
		}
	}
}
