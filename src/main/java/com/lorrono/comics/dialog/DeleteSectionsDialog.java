/*
 * Asks the user to confirm deleting sections of a comic. The path list, comic id and clear-all
 * flag are stored in the arguments and later given to ConfirmSectionsDeleteListener. Cancelling
 * goes through CancelSectionsListener, and both report to the hosting DownloadSectionActivity.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteSectionsDialog extends DialogFragment{
	public static DeleteSectionsDialog newInstance(int title, int message,String comicName
			,List<String> paths,String comicId,boolean isAll){
		DeleteSectionsDialog f = new DeleteSectionsDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		args.putString("comic_name", comicName);
		args.putString("comic_id", comicId);
		// Because of the cast, callers must pass an ArrayList; any other List implementation
		// throws ClassCastException here.
		args.putStringArrayList("list", (ArrayList<String>) paths);
		args.putBoolean("clear_all", isAll);
		
		f.setArguments(args);
		return f;
	}
	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");
		String comicName = getArguments().getString("comic_name");
		String comicId = getArguments().getString("comic_id");
		
		ArrayList<String> paths = getArguments().getStringArrayList("list");
		
		String msg = "";
		// With a null or empty name the resource is read unformatted, so the same dialog serves
		// messages with or without a name placeholder.
		if(!TextUtils.isEmpty(comicName))
		msg = getResources().getString(message, comicName);
		else
			msg = getResources().getString(message);
		
		boolean clearAll = getArguments().getBoolean("clear_all");
		
		return new AlertDialog.Builder(getActivity()).setMessage(msg)
				.setPositiveButton("删除", new ConfirmSectionsDeleteListener(this, paths, comicId, clearAll))
				.setNegativeButton("取消", new CancelSectionsListener(this))
				.create();
	}

}
