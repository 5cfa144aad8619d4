/*
 * Switches a TextView between two text colors and shows a right-hand drawable only when subscribed
 * is true.
 */
package com.lorrono.comics.util;

import android.widget.TextView;

import com.lorrono.comics.R;

public class TextStyles {

	public static void applyHighlightStyle(TextView textView, boolean subscribed) {
		textView.setTextColor(subscribed ? 0xffff0000 : 0xff333333);
		textView.setCompoundDrawablesWithIntrinsicBounds(0,0,subscribed?R.drawable.ic_arrow_common_red:0,0);
	}

}
