/*
 * Handles the positive button of ExitConfirmDialog by calling signOut() on the dialog's parent
 * fragment when that parent is a SettingFragment.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.SettingFragment;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final ExitConfirmDialog dialog;

	ExitConfirmListener(ExitConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment match = this.dialog.getParentFragment();
		// Only a SettingFragment from getParentFragment() receives the confirmation.
		if (match != null && match instanceof SettingFragment) {
			((SettingFragment) match).signOut();
		}
	}
}
