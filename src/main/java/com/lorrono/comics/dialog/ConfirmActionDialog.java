/*
 * Builds a titled confirmation over EditImageActivity. newInstance packs the title and message
 * resource ids into the arguments bundle, and onCreateDialog unpacks them and wires
 * ConfirmActionOkListener and ConfirmActionCancelListener to the two buttons.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrono.comics.R;

public class ConfirmActionDialog extends DialogFragment {

	/**
	 * Keys written here must match the getInt() keys in onCreateDialog, or the dialog shows
	 * resource id 0.
	 */
	public static ConfirmActionDialog newInstance(int title, int message) {
		ConfirmActionDialog dialog = new ConfirmActionDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedBundle) {
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");
		// Button labels are resource ids; both listeners act only when getActivity() returns an
		// EditImageActivity.
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.cancel_edit_image_positive,
						new ConfirmActionOkListener(this))
				.setNegativeButton(R.string.cancel_edit_image_negative,
						new ConfirmActionCancelListener(this)).create();
	}
}
