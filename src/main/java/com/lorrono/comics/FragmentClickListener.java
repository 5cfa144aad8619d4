/*
 * Click handler that opens LoginHelper's flow with the activity of the given BaseComicFragment, no
 * matter which view was clicked.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.LoginHelper;

class FragmentClickListener implements View.OnClickListener {
	final BaseComicFragment fragment;

	FragmentClickListener(BaseComicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LoginHelper.open(fragment.getActivity());
	}

}
