package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ClearConfirmDialog extends DialogFragment {

	public static ClearConfirmDialog newInstance(int title, int message) {
		ClearConfirmDialog dialog = new ClearConfirmDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("message", message);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedBundle) {
		getArguments().getInt("title");
		int message = getArguments().getInt("message");
		// The dialog has a message but no title; both buttons call back only to a
		// MyComicTabsFragment from getParentFragment().
		return new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setPositiveButton("确定",
						new ClearOkListener(this))
				.setNegativeButton("取消", new ClearCancelListener(this)).create();
	}
}
