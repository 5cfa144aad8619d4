/*
 * Toggles the fragment's isFavorite flag and uses it as the description's expanded state. Expanded
 * shows every line with an up arrow; collapsed keeps two lines with a down arrow. Views not yet
 * created are skipped.
 */
package com.lorrono.comics;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener {
    final ComicDetailFragment fragment;

    ExpandToggleListener(ComicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.isFavorite = !fragment.isFavorite;

        if (fragment.descriptionView != null)
            fragment.descriptionView.setMaxLines(fragment.isFavorite ? Integer.MAX_VALUE : 2);
        if (fragment.detailArrow != null)
            fragment.detailArrow.setImageResource(fragment.isFavorite ? R.drawable.icon_grey_arrow_up : R.drawable.icon_grey_arrow_down);

        //此处需要重新加载grid view，防止view maxLines 未更新问题
        if (fragment.gridView != null)
            fragment.gridView.invalidateViews();
    }
}
