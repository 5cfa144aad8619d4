package com.lorrono.comics.util;

import android.database.Cursor;
import android.net.Uri;

/**
 * Receives the results of the content operations an AsyncOpHelper ran.
 */
public interface AsyncOpListener {

    void onQueryComplete(int token, Object cookie, Cursor cursor);

    void onInsertComplete(int token, Object cookie, Uri uri);

    void onUpdateComplete(int token, Object cookie, int result);

    void onDeleteComplete(int token, Object cookie, int result);
}
