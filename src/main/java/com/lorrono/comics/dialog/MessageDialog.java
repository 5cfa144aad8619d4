package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.l;

public class MessageDialog extends l {

	/**
	 * message goes to setMessage as a resource id; the "message" key must match the one read in
	 * c().
	 */
	public static MessageDialog newInstance(int message) {
		MessageDialog dialog = new MessageDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("message", message);
		dialog.g(bundle);
		return dialog;
	}

	@Override
	public Dialog c(Bundle savedBundle) {
		int message = h().getInt("message");
		return new AlertDialog.Builder(i())
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new NoOpDismissListener(this)).create();
	}
}
