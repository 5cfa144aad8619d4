/*
 * Handles the positive button of ConfirmActionDialog by reading the dialog's host activity at
 * click time and calling onShareSent() when it is an EditImageActivity.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.lorrono.comics.EditImageActivity;

class ConfirmActionOkListener implements DialogInterface.OnClickListener {

	/**
	 * Kept so the current host activity is resolved on each click rather than captured when the
	 * listener is built.
	 */
	final ConfirmActionDialog dialog;

	ConfirmActionOkListener(ConfirmActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FragmentActivity activity = this.dialog.getActivity();
		// Only an EditImageActivity from getActivity() is told the share was sent.
		if (activity != null) {
			if (activity instanceof EditImageActivity) {
				((EditImageActivity) activity).onShareSent();
			}
		}
	}
}
