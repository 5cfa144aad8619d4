package com.lorrono.comics;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Receives the count of favorites with unread chapters for the main tab screen.
 */
class UnreadQueryHandler extends AsyncQueryHandler {

    final MainTabActivity activity;

    UnreadQueryHandler(MainTabActivity activity, ContentResolver resolver) {
        super(resolver);
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor != null) {
            activity.badgeCount = cursor.getCount();
            cursor.close();
        }
    }
}
