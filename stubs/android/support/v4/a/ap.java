package android.support.v4.a;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.b.g;
import android.support.v4.content.Loader;

/** Adapter: obfuscated LoaderManager.LoaderCallbacks; the real callbacks call the obfuscated ones. */
public interface ap<D> extends LoaderManager.LoaderCallbacks<D> {
    g<D> a(int id, Bundle args);

    void a(g<D> loader, D data);

    void a(g<D> loader);

    @Override
    default Loader<D> onCreateLoader(int id, Bundle args) {
        return (Loader<D>) a(id, args);
    }

    @Override
    default void onLoadFinished(Loader<D> loader, D data) {
        a((g<D>) loader, data);
    }

    @Override
    default void onLoaderReset(Loader<D> loader) {
        a((g<D>) loader);
    }
}
