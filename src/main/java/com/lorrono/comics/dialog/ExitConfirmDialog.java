package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.l;

public class ExitConfirmDialog extends l {

	public static ExitConfirmDialog newInstance(int title, int message) {
		ExitConfirmDialog dialog = new ExitConfirmDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("message", message);
		dialog.g(bundle);
		return dialog;
	}

	@Override
	public Dialog c(Bundle savedBundle) {
		int title = h().getInt("title");
		int message = h().getInt("message");
		// Both buttons report back only to a SettingFragment; elsewhere they just close the
		// dialog.
		return new AlertDialog.Builder(i())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确认退出",
						new ExitConfirmListener(this))
				.setNegativeButton("取消", new ExitCancelListener(this)).create();
	}
}
