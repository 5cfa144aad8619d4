/*
 * Handles a failed theme request by clearing noMore, ending the pull-to-refresh, stepping page
 * back after a failed append and reporting the error.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeErrorListener2 implements Response.ErrorListener {
	final MudListFragment fragment;
	final boolean loadMore;

	ThemeErrorListener2(MudListFragment mdlistfragment, boolean append) {
		loadMore = append;
		this.fragment = mdlistfragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		this.fragment.noMore = false;
		this.fragment.finishListRefresh(this.fragment.listView);
		if (loadMore) {
			--this.fragment.page;
		}
		volleyError.printStackTrace();
		String errStr = this.fragment.getFetchErrorMessage(volleyError);
		// With rows already shown, they stay and the error appears as a toast; with none,
		// showErrorMessage() shows it instead.
		if ((this.fragment.adapter != null)
				&& (this.fragment.adapter.getCount() > 0)) {
			this.fragment.showLoadingState();
			this.fragment.showShortToast(errStr);
		} else {
			this.fragment.showErrorMessage(errStr);
		}
	}
}
