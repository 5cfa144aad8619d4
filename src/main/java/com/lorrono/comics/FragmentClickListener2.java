/*
 * Click listener that forwards every click, with the clicked view, to the fragment's
 * onThemeTagClicked method.
 */
package com.lorrono.comics;

import android.view.View;

class FragmentClickListener2 implements View.OnClickListener {
    final BaseComicFragment fragment;

    FragmentClickListener2(BaseComicFragment baseComicFragment) {
        this.fragment = baseComicFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onThemeTagClicked(view);
    }
}
