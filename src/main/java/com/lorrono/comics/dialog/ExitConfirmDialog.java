/*
 * Builds the sign-out confirmation from title and message resource ids kept in the arguments
 * bundle. ExitConfirmListener handles the positive button and ExitCancelListener the negative.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ExitConfirmDialog extends DialogFragment {

	public static ExitConfirmDialog newInstance(int title, int message) {
		ExitConfirmDialog dialog = new ExitConfirmDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("message", message);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedBundle) {
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");
		// Unlike ActionConfirmDialog, the button labels here are fixed string literals, not
		// resource ids.
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确认退出",
						new ExitConfirmListener(this))
				.setNegativeButton("取消", new ExitCancelListener(this)).create();
	}
}
