/*
 * Passes the tapped index of GenderDialog's list to EditProfileFragment.setGender() when that is
 * the parent fragment, then closes the dialog.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.EditProfileFragment;

class GenderChoiceListener implements DialogInterface.OnClickListener {

	final GenderDialog dialog;

	GenderChoiceListener(GenderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment match = this.dialog.getParentFragment();
		if (match != null && match instanceof EditProfileFragment) {
			((EditProfileFragment) match).setGender(which);
		}
		// This is the DialogInterface parameter, not the field. Single-choice lists do not close
		// on a tap, so the dismiss runs whether or not a parent matched.
		dialog.dismiss();
	}
}
