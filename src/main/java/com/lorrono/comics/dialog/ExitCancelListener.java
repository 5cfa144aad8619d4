/*
 * Handles the negative button of ExitConfirmDialog: when the dialog's parent fragment is a
 * SettingFragment, it calls its dialogCancelled(); otherwise the tap only closes the dialog.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.SettingFragment;

class ExitCancelListener implements DialogInterface.OnClickListener {

	final ExitConfirmDialog dialog;

	ExitCancelListener(ExitConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment match = this.dialog.getParentFragment();
		// Ignored unless getParentFragment() returns a SettingFragment.
		if (match != null && match instanceof SettingFragment) {
			((SettingFragment) match).dialogCancelled();
		}
	}
}
