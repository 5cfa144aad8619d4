/*
 * Forwards the tapped index of TitledSingleChoiceDialog to
 * ReadSettingFragment.setScreenOrientation() when that is the parent fragment, then closes the
 * dialog.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.ReadSettingFragment;

class TitledSingleChoiceListener implements
		DialogInterface.OnClickListener {

	final TitledSingleChoiceDialog dialog;

	TitledSingleChoiceListener(TitledSingleChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment match = this.dialog.getParentFragment();
		if (match != null && match instanceof ReadSettingFragment) {
			((ReadSettingFragment) match).setScreenOrientation(which, true);
		}
		// The parameter dialog, not the field. Without this call the single-choice list would stay
		// open after the selection.
		dialog.dismiss();
	}
}
