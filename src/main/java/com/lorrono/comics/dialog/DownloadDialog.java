/*
 * Builds the download confirmation in three forms. newInstance stores type 0, newSectionInstance
 * stores type 1 plus a status and section id, and newComicInstance stores only a comic id.
 * onCreateDialog reads every key back, with absent ints becoming 0 and an absent comic_id becoming
 * null. It passes all of them to DownloadDialogConfirmListener and only the type to
 * DownloadDialogCancelListener.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DownloadDialog extends DialogFragment {

	public static DownloadDialog newInstance(int title, int message) {
		DownloadDialog dialog = new DownloadDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("message", message);
		// On a DownloadSectionActivity host, type 0 leads confirm to startAllDownloads() and
		// cancel to onLoadingStarted().
		bundle.putInt("type", 0);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	public static DownloadDialog newSectionInstance(int title, int message, int status, int sectionId) {
		DownloadDialog dialog = new DownloadDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("message", message);
		bundle.putInt("type", 1);
		bundle.putInt("status", status);
		bundle.putInt("section_id", sectionId);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	public static DownloadDialog newComicInstance(int title, int message, String comicId) {
		DownloadDialog dialog = new DownloadDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("message", message);
		// No type, status or section_id is stored here, so onCreateDialog() reads all three as 0.
		bundle.putString("comic_id", comicId);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedBundle) {
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");
		int type = getArguments().getInt("type");
		int status = getArguments().getInt("status");
		int sectionId = getArguments().getInt("section_id");
		// Null unless newComicInstance built this dialog.
		String comicId = getArguments().getString("comic_id");
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("开始下载", new DownloadDialogConfirmListener(this, type, status, sectionId, comicId))
				.setNegativeButton("暂不使用", new DownloadDialogCancelListener(this, type)).create();
	}
}
