/*
 * Asks the user to confirm deleting one comic, with a message built from a string resource and the
 * comic name. The "删除" and "取消" buttons hand off to ConfirmDeleteListener and
 * CancelDeleteListener, which call back into the parent DownloadFragment.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DeleteComicDialog  extends DialogFragment{
	public static DeleteComicDialog newInstance(int title, int message,String name,String comicId,boolean all){
		DeleteComicDialog f  = new DeleteComicDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		args.putString("comic_name", name);
		args.putString("comic_id", comicId);
		args.putBoolean("clear_all", all);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");
		String name = getArguments().getString("comic_name");
		String comicId = getArguments().getString("comic_id");
		// message must be the id of a format string resource with one argument, which receives the
		// comic name.
		String msg = getResources().getString(message, name);
		
		boolean all = getArguments().getBoolean("clear_all");
		
		return new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton("删除"
				, new ConfirmDeleteListener(this, comicId, all))
		.setNegativeButton("取消", new CancelDeleteListener(this)).create();
	}

}
