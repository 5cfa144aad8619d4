/*
 * Positive-button listener for MessageDialog. AlertDialog buttons close the dialog themselves, so
 * onClick adds nothing.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnClickListener {

	final MessageDialog dialog;

	NoOpDismissListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
