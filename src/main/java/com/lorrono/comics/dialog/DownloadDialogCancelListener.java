/*
 * Handles the negative button of DownloadDialog by dispatching on the host activity's class. A
 * DownloadSelectActivity is refreshed whatever the type, while a DownloadSectionActivity gets a
 * different call for type 0 and type 1.
 */
package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.lorrono.comics.DownloadSectionActivity;
import com.lorrono.comics.DownloadSelectActivity;

class DownloadDialogCancelListener implements
		DialogInterface.OnClickListener {

	final DownloadDialog dialog;
	final int type;

	DownloadDialogCancelListener(DownloadDialog dialog, int type) {
		this.dialog = dialog;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FragmentActivity activity = this.dialog.getActivity();
		// Nothing happens when getActivity() returns null or is neither download activity.
		if (activity != null) {
			if (activity instanceof DownloadSelectActivity) {
				((DownloadSelectActivity) activity).onDataRefresh();
			} else if (activity instanceof DownloadSectionActivity) {
				// Any type other than 0 or 1 leaves a DownloadSectionActivity untouched.
				if (type == 0) {
					((DownloadSectionActivity) activity).onLoadingStarted();
				} else if (type == 1) {
					((DownloadSectionActivity) activity).onLoadingFinished();
				}
			}
		}

	}
}
