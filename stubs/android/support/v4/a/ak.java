package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/** Adapter: obfuscated FragmentTransaction, handing on to the support-v4 FragmentTransaction. */
public class ak {
    private final FragmentTransaction real;

    ak(FragmentTransaction real) {
        this.real = real;
    }

    public ak a(int containerViewId, Fragment fragment) {
        real.add(containerViewId, fragment);
        return this;
    }

    public ak b(int containerViewId, Fragment fragment) {
        real.replace(containerViewId, fragment);
        return this;
    }

    public ak b(int containerViewId, Fragment fragment, String tag) {
        real.replace(containerViewId, fragment, tag);
        return this;
    }

    public int a() {
        return real.commit();
    }

    public int b() {
        return real.commitAllowingStateLoss();
    }
}
