/*
 * Opens the clicked view's tag through LoginHelper.openTag. A view without a tag is ignored, and
 * the tag is cast directly to String.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.LoginHelper;

class TagClickListener implements View.OnClickListener {
    final ComicDetailFragment fragment;

    TagClickListener(ComicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            LoginHelper.openTag(fragment.getHostActivity(), (String) tag);
        }
    }
}
