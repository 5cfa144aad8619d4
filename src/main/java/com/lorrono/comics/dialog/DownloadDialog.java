package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.l;

public class DownloadDialog extends l {

	public static DownloadDialog newInstance(int title, int message) {
		DownloadDialog dialog = new DownloadDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("message", message);
		// Type 0 makes both listeners take their plain-download path; section dialogs store 1.
		bundle.putInt("type", 0);
		dialog.g(bundle);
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
		dialog.g(bundle);
		return dialog;
	}
	
	public static DownloadDialog newComicInstance(int title, int message, String comicId) {
		DownloadDialog dialog = new DownloadDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("message", message);
		// No type, status or section_id is stored here, so c() reads all three as 0.
		bundle.putString("comic_id", comicId);
		dialog.g(bundle);
		return dialog;
	}

	@Override
	public Dialog c(Bundle savedBundle) {
		int title = h().getInt("title");
		int message = h().getInt("message");
		// Keys never written come back as 0 from getInt and null from getString, e.g. comicId for
		// the first two factories.
		int type = h().getInt("type");
		int status = h().getInt("status");
		int sectionId = h().getInt("section_id");
		String comicId = h().getString("comic_id");
		return new AlertDialog.Builder(i())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("开始下载", new DownloadDialogConfirmListener(this, type, status, sectionId, comicId))
				.setNegativeButton("暂不使用", new DownloadDialogCancelListener(this, type)).create();
	}
}
