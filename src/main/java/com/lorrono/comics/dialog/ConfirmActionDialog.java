package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.l;

import com.lorrono.comics.R;

public class ConfirmActionDialog extends l {

	public static ConfirmActionDialog newInstance(int title, int message) {
		ConfirmActionDialog dialog = new ConfirmActionDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		dialog.g(args);
		return dialog;
	}

	@Override
	public Dialog c(Bundle savedBundle) {
		int title = h().getInt("title");
		int message = h().getInt("message");
		// Button labels are resource ids; both listeners act only when i() returns an
		// EditImageActivity.
		return new AlertDialog.Builder(i())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.cancel_edit_image_positive,
						new ConfirmActionOkListener(this))
				.setNegativeButton(R.string.cancel_edit_image_negative,
						new ConfirmActionCancelListener(this)).create();
	}
}
