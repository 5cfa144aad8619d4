/*
 * Passes the content resolver operations of AsyncQueryHandler to an AsyncOpListener. The caller
 * starts a query, insert, update or delete through the inherited start methods, and the work runs
 * on a worker thread. Each completion callback then hands its token, cookie and result unchanged
 * to the listener, on the thread that owns the handler.
 */
package com.lorrono.comics.util;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Runs content operations off the main thread and hands each result to its listener.
 */
public class AsyncOpHelper extends AsyncQueryHandler {

    /**
     * Must be non-null, because every completion callback calls it without a check.
     */
    private final AsyncOpListener listener;

    public AsyncOpHelper(Context context, AsyncOpListener listener) {
        super(context.getContentResolver());
        this.listener = listener;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        listener.onQueryComplete(token, cookie, cursor);
    }

    @Override
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
        listener.onInsertComplete(token, cookie, uri);
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        listener.onUpdateComplete(token, cookie, result);
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        listener.onDeleteComplete(token, cookie, result);
    }
}
