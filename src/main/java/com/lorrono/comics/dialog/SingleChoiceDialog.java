/*
 * Shows a single-choice list of caller-supplied titles under a fixed title resource. The index in
 * current is preselected, and SingleChoiceListener receives the tapped index.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrono.comics.R;

public class SingleChoiceDialog extends DialogFragment {

	public static SingleChoiceDialog newInstance(final String[] titles,
			int current) {
		SingleChoiceDialog dialog = new SingleChoiceDialog();
		Bundle bundle = new Bundle();
		bundle.putStringArray("titles", titles);
		bundle.putInt("current", current);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedBundle) {
		Bundle bundle = getArguments();
		String[] titles = bundle.getStringArray("titles");
		// The checked index into titles; -1 leaves no entry checked.
		int current = bundle.getInt("current");
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dialog_title_read_port_mode)
				.setSingleChoiceItems(titles, current,
						new SingleChoiceListener(this)).create();
	}
}
