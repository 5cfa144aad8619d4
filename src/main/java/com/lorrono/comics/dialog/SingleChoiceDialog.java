package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.l;

import com.lorrono.comics.R;

public class SingleChoiceDialog extends l {

	/**
	 * Same as TitledSingleChoiceDialog except for the title id and that its listener sets the page
	 * turn mode.
	 */
	public static SingleChoiceDialog newInstance(final String[] titles,
			int current) {
		SingleChoiceDialog dialog = new SingleChoiceDialog();
		Bundle bundle = new Bundle();
		bundle.putStringArray("titles", titles);
		bundle.putInt("current", current);
		dialog.g(bundle);
		return dialog;
	}

	@Override
	public Dialog c(Bundle savedBundle) {
		Bundle bundle = h();
		String[] titles = bundle.getStringArray("titles");
		int current = bundle.getInt("current");
		return new AlertDialog.Builder(i())
				.setTitle(R.string.dialog_title_read_port_mode)
				.setSingleChoiceItems(titles, current,
						new SingleChoiceListener(this)).create();
	}
}
