/*
 * Fragment activity with no layout or behavior beyond the base onCreate.
 */
package com.lorrono.comics;

import android.os.Bundle;

public class EmptyActivity extends android.support.v4.app.FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
