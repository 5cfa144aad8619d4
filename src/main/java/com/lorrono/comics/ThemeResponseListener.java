/*
 * Applies a theme response to MudListFragment by ending the refresh, setting the header title,
 * empty-view text and link button, and merging the HTML items into the shared list before
 * notifying the adapter. A null body or theme leaves the list unchanged and reports a fetch error,
 * as a toast when rows exist or as a hint otherwise. append decides whether new items replace the
 * current ones or follow them.
 */
package com.lorrono.comics;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.lorrono.comics.model.ThemeExtraInfo;
import com.lorrono.comics.model.ThemeHtmlItem;
import com.lorrono.comics.model.ThemeMud;
import com.lorrono.comics.model.ThemeMudMain;

import java.util.List;

class ThemeResponseListener implements
		Response.Listener<ThemeMudMain> {

	final MudListFragment fragment;
	final boolean append;

	ThemeResponseListener(final MudListFragment fragment, final boolean append) {
		this.fragment = fragment;
		this.append = append;
	}

	public void handleResponse(ThemeMudMain themeMudMain) {
		List<ThemeHtmlItem> tempItems;
		fragment.finishListRefresh(fragment.listView);
		// Does nothing more until onCreate() has built the adapter and list.
		if (fragment.adapter == null || fragment.htmlItems == null)
			return;
		if (themeMudMain == null) {
			if (fragment.adapter.getCount() > 0) {
				fragment.showLoadingState();
				fragment.showResToast(R.string.fetch_data_error);
			} else {
				fragment.showHintRes(R.string.fetch_data_error);
			}
			return;
		}
		ThemeMud tempTheme = themeMudMain.getTheme();
		if (tempTheme == null) {
			if (fragment.adapter.getCount() > 0) {
				fragment.showLoadingState();
				fragment.showResToast(R.string.fetch_data_error);
			} else {
				fragment.showHintRes(R.string.fetch_data_error);
			}
			return;
		}
		// noMore is cleared only once a usable theme has arrived.
		fragment.noMore = false;
		fragment.showLoadingState();
		if ((!(TextUtils.isEmpty(tempTheme.getName()))) && fragment.emptyText != null)
			fragment.emptyText.setText(tempTheme.getName());
		if ((!(TextUtils.isEmpty(tempTheme.getTitle()))) && fragment.titleView3 != null)
			fragment.titleView3.setText(tempTheme.getTitle());

		ThemeExtraInfo tempInfo = tempTheme.getExtra_info();

		if ((fragment.linkButton != null) && (tempInfo != null)
				&& (!(TextUtils.isEmpty(tempInfo.getUrl())))) {
			// The URL goes on the tag, where MudListFragment.onClick() reads it.
			fragment.linkButton.setTag(tempInfo.getUrl());
			fragment.linkButton.setText(tempInfo.getUrl_name());
			fragment.linkButton.setVisibility(View.VISIBLE);
		} else {
			fragment.linkButton.setVisibility(View.GONE);
		}
		tempItems = tempTheme.getHtmls();
		if (tempItems != null) {
			// An empty batch sets loading true, which shows the finished title text below; a null
			// htmls list leaves the items and loading as they were.
			fragment.loading = (tempItems.size() == 0);
			if (!append) {
				fragment.htmlItems.clear();
			}
			// Inserting at the current size appends, so after a clear the list holds only this
			// batch.
			fragment.htmlItems.addAll(fragment.htmlItems.size(), tempItems);
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.showTitle((fragment.loading) ? "加载完毕" : "");
		// E.g. a non-append load with an empty htmls list clears the list, so the size is 0 and
		// the end hint shows.
		if (fragment.htmlItems.size() == 0) {
			fragment.showHintRes(R.string.fetch_data_end);
		}
	}

	@Override
	public void onResponse(ThemeMudMain response) {
		handleResponse(response);
	}

}
