/*
 * Builds a titled confirmation dialog from two resource ids. The positive button goes through
 * ActionOkListener and the negative through ActionCancelListener. newInstance stores the ids in
 * the arguments bundle and onCreateDialog reads them back under the same keys.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrono.comics.R;

public class ActionConfirmDialog extends DialogFragment {

	/**
	 * The ids go into the arguments rather than fields, so they are still available when the
	 * framework recreates the fragment.
	 */
	public static ActionConfirmDialog newInstance(int title, int message) {
		ActionConfirmDialog dialog = new ActionConfirmDialog();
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
		// Both listeners act only when getParentFragment() returns a SearchPageFragment; otherwise a tap just
		// closes the dialog.
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.show_category_positive,
						new ActionOkListener(this))
				.setNegativeButton(R.string.show_category_negative,
						new ActionCancelListener(this)).create();
	}
}
