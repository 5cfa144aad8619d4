package android.support.v4.b;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/** Adapter: obfuscated AsyncTaskLoader onto support-v4's; real callbacks call the obfuscated ones. */
public abstract class a_2<D> extends AsyncTaskLoader<D> implements g<D> {
    public a_2(Context context) {
        super(context);
    }

    public void a(D data) {
        super.onCanceled(data);
    }

    @Override
    public void onCanceled(D data) {
        a(data);
    }

    public void b(D data) {
        super.deliverResult(data);
    }

    @Override
    public void deliverResult(D data) {
        b(data);
    }

    public abstract D d();

    @Override
    public D loadInBackground() {
        return d();
    }

    protected void g() {
        super.onStartLoading();
    }

    @Override
    protected void onStartLoading() {
        g();
    }

    protected void h() {
        super.onStopLoading();
    }

    @Override
    protected void onStopLoading() {
        h();
    }

    protected void i() {
        super.onReset();
    }

    @Override
    protected void onReset() {
        i();
    }

    public Context j() {
        return getContext();
    }

    @Override
    public int k() {
        return getId();
    }

    public boolean l() {
        return isStarted();
    }

    public boolean n() {
        return isReset();
    }

    public boolean u() {
        return takeContentChanged();
    }

    public void p() {
        forceLoad();
    }

    public boolean b() {
        return cancelLoad();
    }
}
