/*
 * Builds a single-choice dialog of download directory titles with the current directory's row
 * preselected, and hands taps to ChapterChoiceListener. The inputs travel in the fragment
 * arguments Bundle.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrono.comics.R;

public class ChapterChooserDialog extends DialogFragment{

	public static ChapterChooserDialog newInstance(String[] paths,String[] titles
			,String current){
		ChapterChooserDialog f = new ChapterChooserDialog();
		
		Bundle args = new Bundle();
		args.putStringArray("paths", paths);
		args.putStringArray("titles", titles);
		args.putString("current", current);

		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		Bundle bundle = getArguments();
		String[] paths = bundle.getStringArray("paths");
		String[] titles = bundle.getStringArray("titles");
		String current = bundle.getString("current");

		int checked = 0;
		// 脏方法 取出要选中的项
		String[] curPaths = new String[paths.length];
		int position = 0;
		// Each path that contains current with "/baodianmanhua" removed is recorded, and the last
		// match wins. With no match, row 0 stays selected. For example, with paths "/sd/a" and
		// "/sd/a/b" and current "/sd/a", checked ends at 1.
		for(String path:paths){
			if(path.indexOf(current.replace("/baodianmanhua", "")) != -1){
				curPaths[position] = path;
				checked = position;
			}
			position++;
		}

		// An exact match then overrides a substring match, so the example above ends with checked
		// at 0. curPaths has the same length as paths, so this pass runs only when there are two
		// or more paths.
		if(curPaths.length >1){
			for(int k = 0; k<curPaths.length;k++){
				if(curPaths[k] != null && curPaths[k].equals(current.replace("/baodianmanhua", ""))){
					checked = k;

				}
			}
		}
		

		return new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_download_dir)
				.setSingleChoiceItems(titles, checked, new ChapterChoiceListener(this, paths,titles))
				.create();
		
	}

}
