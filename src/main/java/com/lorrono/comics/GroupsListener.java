/*
 * Applies a group-list response to the owning fragment. It stops the list's refresh, then reports
 * a null body as a load failure: a toast if rows are shown, a hint if not. Otherwise the entries
 * replace or extend the list, depending on append, and the adapter is notified.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.lorrono.comics.model.QQGroup;
import com.lorrono.comics.model.QQGroups;

import java.util.List;

class GroupsListener implements Response.Listener<QQGroups> {

	final QQGroupFragment owner;
	final boolean append;

	GroupsListener(QQGroupFragment owner, boolean append) {
		this.owner = owner;
		this.append = append;
	}

	@Override
	public void onResponse(QQGroups groups) {
		owner.finishListRefresh(owner.listView);
		if (owner.qqGroups != null && owner.adapter != null) {
			if (groups == null) {
				if (owner.adapter.getCount() > 0) {
					owner.showLoadingState();
					owner.showResToast(R.string.load_failed_empty);
				} else {
					owner.showHintRes(R.string.load_failed_empty);
				}
			} else {
				owner.noMore = false;
				owner.showLoadingState();
				List<QQGroup> entries = groups.getGroups();
				if (entries != null) {
					// An empty page sets loading to true; any entries set it to false.
					owner.loading = entries.size() == 0;
					if (!append) {
						owner.qqGroups.clear();
					}
					owner.qqGroups.addAll(owner.qqGroups.size(), entries);
					owner.adapter.notifyDataSetChanged();
				}
				// Shown even after a successful response if the list still has no rows.
				if (owner.qqGroups.size() == 0) {
					owner.showHintRes(R.string.no_data);
				}
			}
		}
	}
}
