/*
 * Passes every click to ThemeListFragment.openProfile, which reads the user from the clicked
 * view's tag.
 */
package com.lorrono.comics;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
    final ThemeListFragment owner;

    ProfileClickListener(ThemeListFragment themeListFragment) {
        owner = themeListFragment;
    }

    @Override
    public void onClick(View view) {
        owner.openProfile(view);
    }
}
