package android.support.v4.widget;

import android.database.Cursor;
import android.view.View;

/** Adapter: obfuscated SimpleCursorAdapter.ViewBinder; setViewValue calls a(...). */
public interface w extends SimpleCursorAdapter.ViewBinder {
    boolean a(View view, Cursor cursor, int columnIndex);

    @Override
    default boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        return a(view, cursor, columnIndex);
    }
}
