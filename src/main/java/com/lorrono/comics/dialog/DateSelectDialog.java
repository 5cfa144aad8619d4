package com.lorrono.comics.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.l;

public class DateSelectDialog extends l{
	/**
	 * Each dialog instance gets its own listener bound to itself.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
	
	public static DateSelectDialog newInstance(int year,int month,int day){
		DateSelectDialog f = new DateSelectDialog();
		
		Bundle args = new Bundle();
		args.putInt("year", year);
		args.putInt("month", month);
		args.putInt("day", day);
		f.g(args);
		return f;
	}
	
	@Override
	public Dialog c(Bundle savedInstanceState){
		int year = h().getInt("year");
		int month = h().getInt("month");
		int day = h().getInt("day");
		// The month argument is 1-based but the picker takes 0-based, so 3 becomes 2;
		// DateSetListener adds the 1 back.
		return new DatePickerDialog(i(), dateSetListener, year, month-1, day);
	}

}
