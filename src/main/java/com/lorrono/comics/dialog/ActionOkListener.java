package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.a.m;

import com.lorrono.comics.SearchPageFragment;

class ActionOkListener implements DialogInterface.OnClickListener {

	final ActionConfirmDialog dialog;

	ActionOkListener(ActionConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		m match = this.dialog.m();
		// Only a SearchPageFragment from m() receives the confirmation.
		if (match != null && match instanceof SearchPageFragment) {
			((SearchPageFragment) match).syncPushAgent();
		}
	}
}
