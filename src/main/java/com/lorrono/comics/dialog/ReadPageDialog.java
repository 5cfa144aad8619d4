/*
 * Builds a resume-reading confirmation. newInstance stores the title and message ids plus the page
 * number, section id, comic id and section name. onCreateDialog reads them back and hands the
 * reading position to ReadPageStartListener, while ReadPageCancelListener gets only the dialog.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ReadPageDialog extends DialogFragment {

	/**
	 * Strings are stored as given, so a null argument reaches openReader() as null.
	 */
	public static ReadPageDialog newInstance(int title, int message, String sectionId, String comicId, String sectionName, int page) {

		ReadPageDialog dialog = new ReadPageDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("message", message);
		bundle.putInt("page", page);
		bundle.putString("section_id", sectionId);
		bundle.putString("comic_id", comicId);
		bundle.putString("section_name", sectionName);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedBundle) {
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");
		int page = getArguments().getInt("page");
		String sectionId = getArguments().getString("section_id");
		String comicId = getArguments().getString("comic_id");
		// An int key missing from the bundle would read as 0 and a string key as null, so these
		// keys must match the puts in newInstance.
		String sectionName = getArguments().getString("section_name");
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("开始阅读",
						new ReadPageStartListener(this, page, sectionId, comicId, sectionName))
				.setNegativeButton("暂不使用", new ReadPageCancelListener(this)).create();
	}
}
