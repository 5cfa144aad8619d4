package android.support.v4.a;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/** Adapter: obfuscated LoaderManager, handing on to the support-v4 LoaderManager it wraps. */
public class ao extends LoaderManager {
    private final LoaderManager real;

    ao(LoaderManager real) {
        this.real = real;
    }

    public <D> Loader<D> a(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return real.initLoader(id, args, callbacks);
    }

    public <D> Loader<D> b(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return real.restartLoader(id, args, callbacks);
    }

    public void a(int id) {
        real.destroyLoader(id);
    }

    @Override
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return real.initLoader(id, args, callbacks);
    }

    @Override
    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return real.restartLoader(id, args, callbacks);
    }

    @Override
    public void destroyLoader(int id) {
        real.destroyLoader(id);
    }

    @Override
    public <D> Loader<D> getLoader(int id) {
        return real.getLoader(id);
    }

    @Override
    public void markForRedelivery() {
        real.markForRedelivery();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        real.dump(prefix, fd, writer, args);
    }
}
