/*
 * Shows a titled single-choice list of two fixed options. The stored gender is the preselected
 * index, and GenderChoiceListener receives the new index.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class GenderDialog extends DialogFragment {

	private final static CharSequence[] genders = {"男", "女"};

	public static GenderDialog newInstance(int title, int gender) {
		GenderDialog dialog = new GenderDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("gender", gender);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedBundle) {
		int title = getArguments().getInt("title");
		// Used as the checked index into genders: 0 checks the first entry, 1 the second, and -1
		// checks none.
		int gender = getArguments().getInt("gender");
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setSingleChoiceItems(genders, gender,
						new GenderChoiceListener(this)).create();
	}
}
