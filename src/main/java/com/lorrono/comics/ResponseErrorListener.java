/*
 * Handles a failed fetch for QQGroupFragment: it clears the loading flag, finishes the list
 * refresh and, when decrementPage is set, moves the page counter back by one. When rows are
 * already listed they stay and a toast shows; an empty list shows the error message instead.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ResponseErrorListener implements Response.ErrorListener {
    final QQGroupFragment owner;
    final boolean decrementPage;

    ResponseErrorListener(QQGroupFragment owner, boolean decrementPage){
        this.owner = owner;
        this.decrementPage = decrementPage;
    }

    @Override
	public void onErrorResponse(VolleyError error) {
        owner.loading = false;
        owner.finishListRefresh(owner.listView);
        if (decrementPage) {
            owner.page--;
        }
		error.printStackTrace();
		String message = owner.getFetchErrorMessage(error);
		if (owner.adapter != null && owner.adapter.getCount() > 0) {
            owner.showLoadingState();
			owner.showShortToast(message);
		} else {
            owner.showErrorMessage(message);
		}
	}
}
