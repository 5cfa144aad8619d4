package com.lorrono.comics.dialog;

import android.content.DialogInterface;
import android.support.v4.a.m;

import com.lorrono.comics.SettingFragment;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final ExitConfirmDialog dialog;

	ExitConfirmListener(ExitConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		m match = this.dialog.m();
		// Only a SettingFragment from m() receives the confirmation.
		if (match != null && match instanceof SettingFragment) {
			((SettingFragment) match).syncPushAgent();
		}
	}
}
