/*
 * Volley success callback for a page of grid themes. It stops the refresh animation and then
 * either reports a failed fetch, or sets the title from the theme name and merges theme_list into
 * the fragment's list. A first page replaces the contents and a load-more appends to them.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.ThemeInfo;
import com.lorrono.comics.model.ThemeMain;

import java.util.List;

class ThemeGridResponseListener implements Response.Listener<ThemeMain> {
    final ThemeGridFragment fragment;
    final boolean loadMore;

    ThemeGridResponseListener(ThemeGridFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(ThemeMain themeMain) {
        handleThemeMain(themeMain);
    }

    public void handleThemeMain(ThemeMain themeMain) {
        fragment.finishGridRefresh(fragment.gridView);

        // If the fragment's list or adapter is missing, nothing more is done.
        if (fragment.themes == null || fragment.adapter == null) {
            return;
        }
        // A null body counts as a failure: a toast if items are already shown, an in-place hint if
        // the grid is empty.
        if (themeMain == null) {
            fragment.noMore = false;
            if (fragment.adapter.getCount() > 0) {
                fragment.hideLoadingViews();
                fragment.showResToast(R.string.fetch_list_failed_msg);
            } else {
                fragment.showHintRes(R.string.fetch_list_failed_msg);
            }
            return;
        }
        fragment.noMore = false;
        fragment.hideLoadingViews();
        ThemeInfo theme= themeMain.getTheme();
        if(theme!=null&&!TextUtils.isEmpty(theme.getName())&&fragment.emptyText!=null){
            fragment.emptyText.setText(theme.getName());
        }

        List<ThemeInfo> themeInfos = themeMain.getTheme_list();
        if (themeInfos != null) {
            // loading becomes true exactly when the returned page holds no themes.
            fragment.loading = themeInfos.size() == 0;
            if (!loadMore) {
                fragment.themes.clear();
            }
            // Adding at the current size appends; e.g. 20 existing themes plus a page of 20 gives
            // 40 cells.
            int start = fragment.themes.size();
            fragment.themes.addAll(start, themeInfos);
            fragment.adapter.notifyDataSetChanged();
        }
        // This also catches a non-null body whose theme_list is null while the grid is still
        // empty.
        if (fragment.themes.size() == 0) {
            fragment.showHintRes(R.string.no_comics_msg);
        }
    }
}
