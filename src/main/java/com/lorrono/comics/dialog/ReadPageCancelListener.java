/*
 * Handles the negative button of ReadPageDialog by calling dialogCancelled() on the dialog's
 * parent fragment when that parent is a RecentFragment.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorrono.comics.RecentFragment;

class ReadPageCancelListener implements DialogInterface.OnClickListener {

	final ReadPageDialog dialog;

	ReadPageCancelListener(ReadPageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment match = this.dialog.getParentFragment();
		// Nothing happens unless getParentFragment() returns a RecentFragment.
		if (match != null && match instanceof RecentFragment) {
			((RecentFragment) match).dialogCancelled();
		}
	}
}
