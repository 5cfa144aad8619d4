/*
 * Applies a theme response to ComicListFragment. It first stops any refresh spinner, then acts
 * only if the header holder and the adapter for the current view type exist. A null body is
 * reported as a load failure. Otherwise the header is filled from the theme info, or hidden and
 * detached when there is nothing to show, and the returned comics are merged into the shared list.
 * Finally the matching adapter is notified and the title and empty hint are updated.
 */
package com.lorrono.comics;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.lorrono.comics.model.ThemeComic;
import com.lorrono.comics.model.ThemeCommon;
import com.lorrono.comics.model.ThemeHtmlImage;
import com.lorrono.comics.model.ThemeInfo;

import java.util.List;

class ThemeListener implements Response.Listener<ThemeCommon> {

	final ComicListFragment fragment;
	final boolean append;

	ThemeListener(ComicListFragment fragment, boolean append) {
		this.fragment = fragment;
		this.append = append;
	}

	@Override
	public void onResponse(ThemeCommon themeCommon) {
		fragment.stopRefreshing(fragment.gridView != null ? (SwipeRefreshLayout) fragment.gridView.getTag() : null);
		fragment.stopRefreshing(fragment.listView != null ? (SwipeRefreshLayout) fragment.listView.getTag() : null);
		fragment.stopRefreshing(fragment.staggeredView != null ? (SwipeRefreshLayout) fragment.staggeredView.getTag() : null);
		// Read as: the grid needs gridAdapter, the list needs listAdapter, the rank list needs
		// rowAdapter and the staggered grid needs staggeredAdapter; any other viewType passes.
		// headerHolder is set only when a header view was added.
		if (fragment.headerHolder != null && ("g".equals(fragment.viewType) ? fragment.gridAdapter != null
				: "l".equals(fragment.viewType) ? fragment.listAdapter != null
				: "r".equals(fragment.viewType) ? fragment.rowAdapter != null
				: !"p".equals(fragment.viewType) || fragment.staggeredAdapter != null)) {
			if (themeCommon == null) {
				// The count comes from the adapter for the active view type; an unknown type keeps
				// 0, which leads to the full hint.
				int count = 0;
				if ("g".equals(fragment.viewType)) {
					count = fragment.gridAdapter != null ? fragment.gridAdapter.getCount() : 0;
				} else if ("l".equals(fragment.viewType)) {
					count = fragment.listAdapter != null ? fragment.listAdapter.getCount() : 0;
				} else if ("r".equals(fragment.viewType)) {
					count = fragment.rowAdapter != null ? fragment.rowAdapter.getCount() : 0;
				} else if ("p".equals(fragment.viewType)) {
					count = fragment.staggeredAdapter != null ? fragment.staggeredAdapter.getCount() : 0;
				}
				if (count > 0) {
					fragment.showLoadingState();
					fragment.showResToast(R.string.load_failed_empty);
				} else {
					fragment.showHintRes(R.string.load_failed_empty);
				}
			} else {
				fragment.noMore = false;
				fragment.showLoadingState();
				ThemeInfo theme = themeCommon.getTheme();
				ThemeHtmlImage htmlImage = null;
				String coverUrl = "";
				if (theme != null) {
					if (!TextUtils.isEmpty(theme.getName())) {
						fragment.titleView2.setText(theme.getName());
					}
					htmlImage = theme.getInner_cover();
					if (htmlImage != null) {
						coverUrl = htmlImage.getU();
					}
				}
				// && binds tighter than ||, so the header is dropped when theme is null, or when
				// the cover URL, title and description are all empty.
				if (theme == null || TextUtils.isEmpty(coverUrl) && TextUtils.isEmpty(theme.getTitle()) && TextUtils.isEmpty(theme.getDescription())) {
					if (fragment.headerHolder != null && fragment.headerHolder.root != null) {
						fragment.headerHolder.root.setVisibility(View.GONE);
						fragment.headerHolder.extra.setVisibility(View.GONE);
						// Only the grid and list views have a header to remove; the visibility
						// changes above apply in every case.
						if (fragment.viewType.equals("g") && fragment.gridView != null) {
							fragment.gridView.removeHeaderView(fragment.headerHolder.root);
						} else if ((fragment.viewType.equals("l") || fragment.viewType.equals("r")) && fragment.listView != null) {
							fragment.listView.removeHeaderView(fragment.headerHolder.root);
						}
					}
				} else if (fragment.headerHolder != null) {
					// Reached only when theme is non-null and at least one of cover, title or
					// description has content.
					fragment.headerHolder.root.setVisibility(View.VISIBLE);
					if (htmlImage != null) {
						if (TextUtils.isEmpty(htmlImage.getU())) {
							fragment.headerHolder.cover.setImageDrawable(null);
							fragment.headerHolder.cover.setVisibility(View.GONE);
						} else {
							fragment.headerHolder.cover.setVisibility(View.VISIBLE);
							fragment.imageLoader.displayImage(htmlImage.getU(), fragment.headerHolder.cover, fragment.listItemOptions, new ThemeImageListener(this));
							if (fragment.listStyle.toLowerCase().equals("s")) {
								try {
									// Makes the cover full width and scales its height by the
									// image's aspect ratio in int math, e.g. h=300, w=600 on a
									// 1080px screen gives 300*1080/600 = 540px. A zero width
									// throws ArithmeticException, which the catch absorbs, so the
									// current layout stays.
									fragment.headerHolder.cover.setLayoutParams(new LinearLayout.LayoutParams(fragment.displayMetrics.widthPixels, htmlImage.getH() * fragment.displayMetrics.widthPixels / htmlImage.getW()));
								} catch (Exception e) {
									// keep the current layout when the cover size is unusable
								}
							} else if (fragment.listStyle.toLowerCase().equals("a")) {
								fragment.headerHolder.cover.setLayoutParams(fragment.coverParams);
							}
						}
					} else {
						fragment.headerHolder.cover.setVisibility(View.GONE);
					}
					if (TextUtils.isEmpty(theme.getTitle())) {
						fragment.headerHolder.title.setVisibility(View.GONE);
					} else {
						fragment.headerHolder.title.setVisibility(View.VISIBLE);
						fragment.headerHolder.title.setText(fragment.emptyIfNull(theme.getTitle()));
					}
					if (TextUtils.isEmpty(theme.getDescription())) {
						fragment.headerHolder.subtitle.setVisibility(View.GONE);
					} else {
						fragment.headerHolder.subtitle.setVisibility(View.VISIBLE);
						fragment.headerHolder.subtitle.setText(fragment.emptyIfNull(theme.getDescription()));
					}
					// Whenever the header is kept, the extra row gets this fixed label.
					fragment.headerHolder.extra.setText("漫画列表");
					fragment.headerHolder.extra.setVisibility(View.VISIBLE);
				}
				List<ThemeComic> entries = themeCommon.getComics();
				if (entries != null) {
					// loading becomes true only for an empty page and false for any entries; a
					// null list leaves it unchanged.
					fragment.loading = entries.size() == 0;
					// A refresh replaces the list; an append keeps the existing rows and adds the
					// new ones after them.
					if (!append) {
						fragment.comics.clear();
					}
					fragment.comics.addAll(fragment.comics.size(), entries);
					// Every adapter was built over the same comics list in onCreate, and only the
					// one for the active view type is notified.
					if ("l".equals(fragment.viewType) && fragment.listAdapter != null) {
						fragment.listAdapter.notifyDataSetChanged();
					} else if ("g".equals(fragment.viewType) && fragment.gridAdapter != null) {
						fragment.gridAdapter.notifyDataSetChanged();
					} else if ("r".equals(fragment.viewType) && fragment.rowAdapter != null) {
						fragment.rowAdapter.notifyDataSetChanged();
					} else if ("p".equals(fragment.viewType) && fragment.staggeredAdapter != null) {
						fragment.staggeredAdapter.notifyDataSetChanged();
					}
				}
				// Shows one fixed title text when the last page came back empty, and an empty
				// string otherwise.
				fragment.showTitle(fragment.loading ? "加载完毕" : "");
				if (fragment.comics.size() == 0) {
					fragment.showHintRes(R.string.no_data);
				}
			}
		}
	}
}
