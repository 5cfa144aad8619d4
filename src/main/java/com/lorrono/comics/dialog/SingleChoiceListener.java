/*
 * Forwards the tapped index of SingleChoiceDialog to ReadSettingFragment.setPageTurnMode() when
 * that is the parent fragment, then closes the dialog.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.ReadSettingFragment;

class SingleChoiceListener implements DialogInterface.OnClickListener {

	final SingleChoiceDialog dialog;

	SingleChoiceListener(SingleChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment match = this.dialog.getParentFragment();
		if (match != null && match instanceof ReadSettingFragment) {
			((ReadSettingFragment) match).setPageTurnMode(which, true);
		}
		// Acts on the DialogInterface parameter. A single-choice list stays open after a tap
		// unless dismissed here.
		dialog.dismiss();
	}
}
