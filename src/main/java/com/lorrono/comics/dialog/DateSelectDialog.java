/*
 * Shows a date picker set from a year, a 1-based month and a day stored in the fragment arguments.
 * The picked date goes to DateSetListener, which reports it to the parent fragment.
 */
package com.lorrono.comics.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DateSelectDialog extends DialogFragment{
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
	
	public static DateSelectDialog newInstance(int year,int month,int day){
		DateSelectDialog f = new DateSelectDialog();
		
		Bundle args = new Bundle();
		args.putInt("year", year);
		args.putInt("month", month);
		args.putInt("day", day);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		int year = getArguments().getInt("year");
		int month = getArguments().getInt("month");
		int day = getArguments().getInt("day");
		// The picker counts months from 0, so a stored month of 3 (March) is passed as 2.
		// DateSetListener adds the 1 back.
		return new DatePickerDialog(getActivity(), dateSetListener, year, month-1, day);
	}

}
