/*
 * Handles the positive button of LoginPromptDialog by forwarding to the dialog's parent fragment.
 * The stored type and the parent's class decide whether anything beyond closing happens.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.ComicDetailFragment;

class LoginPromptLoginListener implements DialogInterface.OnClickListener {

	/**
	 * Read only by onClick; the dialog reference is used solely to reach getParentFragment().
	 */
	final LoginPromptDialog dialog;
	final int type;

	LoginPromptLoginListener(LoginPromptDialog dialog, int type) {
		this.dialog = dialog;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Acts only for type 0 and only when getParentFragment() returns a ComicDetailFragment.
		if (type == 0) {
			Fragment match = this.dialog.getParentFragment();
			if (match != null && match instanceof ComicDetailFragment) {
				((ComicDetailFragment) match).a();
			}
		}
	}
}
