/*
 * Takes a comics reply and, only when its error code is 0 and its list is non-null, hands the list
 * to a SaveComicsTask that stores it off the main thread; any other reply is ignored.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.lorrono.comics.model.Comics;

class ComicsListener implements Response.Listener<Comics> {

    final ComicBaseActivity activity;

    ComicsListener(ComicBaseActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(Comics comics) {
        if (comics != null && comics.getErrorCode() == 0 && comics.getComics() != null) {
            // The task saves a single list, the one passed here.
            new SaveComicsTask(activity).execute(comics.getComics());
        }
    }

    @Override
    public void onResponse(Comics comics) {
        handleResponse(comics);
    }
}
