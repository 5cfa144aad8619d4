/*
 * On a successful read-history reply (error code 0), clears the new-favorite mark for comicId in
 * the local ComicStore; any other reply does nothing, and any exception is only logged.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.ErrorCode;

class ReadHistoryListener implements Response.Listener<ErrorCode> {

    final ComicBaseActivity activity;
    final String comicId;

    ReadHistoryListener(ComicBaseActivity activity, String comicId) {
        this.activity = activity;
        this.comicId = comicId;
    }

    public void handleResponse(ErrorCode errorCode) {
        try {
            if (errorCode != null && errorCode.getErrorCode() == 0) {
                ComicStore comicStore = null;
                try {
                    comicStore = new ComicStore(activity.getApplicationContext());
                    comicStore.clearFavoriteNew(comicId);
                } finally {
                    if (comicStore != null) {
                        comicStore.closeHelper();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(ErrorCode errorCode) {
        handleResponse(errorCode);
    }
}
