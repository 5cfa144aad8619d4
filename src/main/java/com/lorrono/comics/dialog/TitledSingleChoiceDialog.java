/*
 * Same shape as SingleChoiceDialog, but with a different title resource and with
 * TitledSingleChoiceListener handling the tapped index.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrono.comics.R;

public class TitledSingleChoiceDialog extends DialogFragment {

	public static TitledSingleChoiceDialog newInstance(final String[] titles,
			int current) {
		TitledSingleChoiceDialog dialog = new TitledSingleChoiceDialog();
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
		// Preselected index into titles, passed straight to setSingleChoiceItems; an out-of-range
		// value checks nothing.
		int current = bundle.getInt("current");
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dialog_title_set_reader_orientation)
				.setSingleChoiceItems(titles, current,
						new TitledSingleChoiceListener(this)).create();
	}
}
