/*
 * Click handler set on locked theme covers by ThemeAdapter2; each click opens the fragment's
 * category dialog.
 */
package com.lorrono.comics;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {

    final SearchPageFragment fragment;

    CategoryClickListener(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCategoryDialog();
    }

}
