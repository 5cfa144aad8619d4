package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.l;

public class ClearConfirmDialog extends l {

	public static ClearConfirmDialog newInstance(int title, int message) {
		ClearConfirmDialog dialog = new ClearConfirmDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("message", message);
		dialog.g(bundle);
		return dialog;
	}

	@Override
	public Dialog c(Bundle savedBundle) {
		h().getInt("title");
		int message = h().getInt("message");
		// The dialog has a message but no title; both buttons call back only to a
		// MyComicTabsFragment from m().
		return new AlertDialog.Builder(i())
				.setMessage(message)
				.setPositiveButton("确定",
						new ClearOkListener(this))
				.setNegativeButton("取消", new ClearCancelListener(this)).create();
	}
}
