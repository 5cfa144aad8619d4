/*
 * Offers to start reading a comic section at a stored page; the title and message are resource ids
 * shown as they are. The page, section id, comic id and section name travel through the fragment
 * arguments to StartReadingClickListener, while declining goes to LaterClickListener.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class StartReadingDialog extends DialogFragment{
	public static StartReadingDialog newInstance(int title,int message,String sectionId,String comicId,String sectionName,int page){
		StartReadingDialog f = new StartReadingDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		args.putInt("page", page);
		args.putString("section_id",sectionId);
		args.putString("comic_id", comicId);
		args.putString("section_name", sectionName);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");
		int page = getArguments().getInt("page");
		String sectionId = getArguments().getString("section_id");
		String  comicId= getArguments().getString("comic_id");
		String sectionName = getArguments().getString("section_name");

		// Both listeners look up the parent fragment at click time. The dialog therefore has to be
		// shown through a ComicDetailFragment's child fragment manager for either button to act.
		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("开始阅读", new StartReadingClickListener(this, page, sectionId, comicId, sectionName))
				.setNegativeButton("暂不使用", new LaterClickListener((this)))
				.create();
	}

}
