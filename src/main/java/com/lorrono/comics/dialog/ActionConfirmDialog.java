package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.l;

import com.lorrono.comics.R;

public class ActionConfirmDialog extends l {

	public static ActionConfirmDialog newInstance(int title, int message) {
		ActionConfirmDialog dialog = new ActionConfirmDialog();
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
		// Both listeners act only when m() returns a SearchPageFragment; otherwise a tap just
		// closes the dialog.
		return new AlertDialog.Builder(i())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.show_category_positive,
						new ActionOkListener(this))
				.setNegativeButton(R.string.show_category_negative,
						new ActionCancelListener(this)).create();
	}
}
