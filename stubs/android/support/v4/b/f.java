package android.support.v4.b;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/** Adapter: obfuscated CursorLoader onto support-v4 CursorLoader. */
public class f extends CursorLoader implements g<Cursor> {
    public f(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int k() {
        return getId();
    }
}
