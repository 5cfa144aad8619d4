package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.l;

public class GenderDialog extends l {

	private final static CharSequence[] genders = {"男", "女"};

	/**
	 * gender is the initially checked index into genders: 0 for 男, 1 for 女, -1 for none.
	 */
	public static GenderDialog newInstance(int title, int gender) {
		GenderDialog dialog = new GenderDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("title", title);
		bundle.putInt("gender", gender);
		dialog.g(bundle);
		return dialog;
	}

	@Override
	public Dialog c(Bundle savedBundle) {
		int title = h().getInt("title");
		int gender = h().getInt("gender");
		return new AlertDialog.Builder(i())
				.setTitle(title)
				.setSingleChoiceItems(genders, gender,
						new GenderChoiceListener(this)).create();
	}
}
