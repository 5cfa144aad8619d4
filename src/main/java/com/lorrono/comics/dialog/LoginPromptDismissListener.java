/*
 * Handles the negative button of LoginPromptDialog: only for type 0 and a ComicDetailFragment
 * parent does it call dialogCancelled().
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.ComicDetailFragment;

class LoginPromptDismissListener implements DialogInterface.OnClickListener {

	final LoginPromptDialog dialog;
	final int type;

	LoginPromptDismissListener(LoginPromptDialog dialog, int type) {
		this.dialog = dialog;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Other type values make the tap just close the dialog.
		if (type == 0) {
			Fragment match = this.dialog.getParentFragment();
			if (match != null && match instanceof ComicDetailFragment) {
				((ComicDetailFragment) match).dialogCancelled();
			}
		}
	}
}
