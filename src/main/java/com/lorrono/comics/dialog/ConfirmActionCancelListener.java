/*
 * Handles the negative button of ConfirmActionDialog by reading the dialog's host activity at
 * click time and, when that is an EditImageActivity, calling onShareFinished().
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.lorrono.comics.EditImageActivity;

class ConfirmActionCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The dialog is kept so getActivity() reflects whichever activity hosts it when the button is
	 * tapped.
	 */
	final ConfirmActionDialog dialog;

	ConfirmActionCancelListener(ConfirmActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FragmentActivity activity = this.dialog.getActivity();
		// Silently does nothing without an EditImageActivity from getActivity().
		if (activity != null) {
			if (activity instanceof EditImageActivity) {
				((EditImageActivity) activity).onShareFinished();
			}
		}
	}
}
