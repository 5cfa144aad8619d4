package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MessageDialog extends DialogFragment {

	/**
	 * message goes to setMessage as a resource id; the "message" key must match the one read in
	 * onCreateDialog().
	 */
	public static MessageDialog newInstance(int message) {
		MessageDialog dialog = new MessageDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("message", message);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedBundle) {
		int message = getArguments().getInt("message");
		return new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new NoOpDismissListener(this)).create();
	}
}
