package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

/** Adapter: obfuscated SimpleCursorAdapter onto support-v4 SimpleCursorAdapter. */
public class u extends SimpleCursorAdapter {
    public u(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    public void a(w binder) {
        setViewBinder(binder);
    }

    public void a(Cursor cursor) {
        changeCursor(cursor);
    }

    public Cursor b(Cursor cursor) {
        return swapCursor(cursor);
    }

    public Cursor a() {
        return getCursor();
    }
}
