/*
 * Listener handed to the fragment's AsyncOpHelper, which runs the clear-history delete; none of
 * its four callbacks acts on the result, so a finished operation changes nothing here.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.net.Uri;

import com.lorrono.comics.util.AsyncOpListener;

class HistoryQueryCallback implements AsyncOpListener {
    final SearchFragment fragment;

    HistoryQueryCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateComplete(int updatedCount, Object cookie, int token) {

    }

    @Override
    public void onQueryComplete(int rowsAffected, Object cookie, Cursor cursor) {

    }

    @Override
    public void onInsertComplete(int token, Object cookie, Uri insertedUri) {

    }

    @Override
    public void onDeleteComplete(int deletedRowCount, Object cookie, int token) {

    }


}
