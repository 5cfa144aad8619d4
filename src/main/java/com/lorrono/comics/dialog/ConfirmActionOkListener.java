package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.a.p;

import com.lorrono.comics.EditImageActivity;

class ConfirmActionOkListener implements DialogInterface.OnClickListener {

	final ConfirmActionDialog dialog;

	ConfirmActionOkListener(ConfirmActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		p activity = this.dialog.i();
		// Only an EditImageActivity from i() is told the share was sent.
		if (activity != null) {
			if (activity instanceof EditImageActivity) {
				((EditImageActivity) activity).onShareSent();
			}
		}
	}
}
