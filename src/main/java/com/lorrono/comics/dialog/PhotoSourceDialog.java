/*
 * Shows an untitled list of two photo sources and routes the chosen index to PhotoSourceListener.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class PhotoSourceDialog extends DialogFragment {

	/**
	 * PhotoSourceListener treats index 1 as the album and any other index as the camera, so this
	 * order must stay in step with it.
	 */
	private static final CharSequence[] sourceOptions = {"相机拍摄", "手机相册"};

	public static PhotoSourceDialog newInstance() {
		return new PhotoSourceDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedBundle) {
		return new AlertDialog.Builder(getActivity())
				.setItems(sourceOptions, new PhotoSourceListener(this))
				.create();
	}
}
