package com.lorrono.comics.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.StorageHelper;

class PhotoSourceListener implements DialogInterface.OnClickListener {

	final PhotoSourceDialog dialog;

	PhotoSourceListener(PhotoSourceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is removed once an item is picked, so the result must go to the fragment
		// that showed it (EditProfileFragment handles 101/102).
		Fragment host = this.dialog.getParentFragment() != null ? this.dialog.getParentFragment() : this.dialog;
		// Index 1 is the album entry of sourceOptions; any other index takes the camera branch.
		if (which == 1) {
			try {
				Intent albumIntent = AppUtils.createPickImageIntent();
				host.startActivityForResult(albumIntent, 102);
			} catch (ActivityNotFoundException e) {
				// A missing handler app is only logged; the user sees no further result.
				e.printStackTrace();
			}
		} else {
			// The camera branch needs an activity for avatarUri, so it is skipped when getActivity() returns
			// null.
			FragmentActivity activity = this.dialog.getActivity();
			if (activity != null) {
				try {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, StorageHelper.getInstance().avatarUri(activity));
					host.startActivityForResult(cameraIntent, 101);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
