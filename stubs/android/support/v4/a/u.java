package android.support.v4.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/** Adapter: obfuscated FragmentManager, handing on to the support-v4 FragmentManager it wraps. */
public class u extends FragmentManager {
    private final FragmentManager real;

    u(FragmentManager real) {
        this.real = real;
    }

    public ak a() {
        return new ak(real.beginTransaction());
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T a(String tag) {
        return (T) real.findFragmentByTag(tag);
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return real.beginTransaction();
    }

    @Override
    public boolean executePendingTransactions() {
        return real.executePendingTransactions();
    }

    @Override
    public Fragment findFragmentById(int id) {
        return real.findFragmentById(id);
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        return real.findFragmentByTag(tag);
    }

    @Override
    public void popBackStack() {
        real.popBackStack();
    }

    @Override
    public boolean popBackStackImmediate() {
        return real.popBackStackImmediate();
    }

    @Override
    public void popBackStack(String name, int flags) {
        real.popBackStack(name, flags);
    }

    @Override
    public boolean popBackStackImmediate(String name, int flags) {
        return real.popBackStackImmediate(name, flags);
    }

    @Override
    public void popBackStack(int id, int flags) {
        real.popBackStack(id, flags);
    }

    @Override
    public boolean popBackStackImmediate(int id, int flags) {
        return real.popBackStackImmediate(id, flags);
    }

    @Override
    public int getBackStackEntryCount() {
        return real.getBackStackEntryCount();
    }

    @Override
    public BackStackEntry getBackStackEntryAt(int index) {
        return real.getBackStackEntryAt(index);
    }

    @Override
    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        real.addOnBackStackChangedListener(listener);
    }

    @Override
    public void removeOnBackStackChangedListener(OnBackStackChangedListener listener) {
        real.removeOnBackStackChangedListener(listener);
    }

    @Override
    public void putFragment(Bundle bundle, String key, Fragment fragment) {
        real.putFragment(bundle, key, fragment);
    }

    @Override
    public Fragment getFragment(Bundle bundle, String key) {
        return real.getFragment(bundle, key);
    }

    @Override
    public List<Fragment> getFragments() {
        return real.getFragments();
    }

    @Override
    public Fragment.SavedState saveFragmentInstanceState(Fragment fragment) {
        return real.saveFragmentInstanceState(fragment);
    }

    @Override
    public boolean isDestroyed() {
        return real.isDestroyed();
    }

    @Override
    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb, boolean recursive) {
        real.registerFragmentLifecycleCallbacks(cb, recursive);
    }

    @Override
    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb) {
        real.unregisterFragmentLifecycleCallbacks(cb);
    }

    @Override
    public Fragment getPrimaryNavigationFragment() {
        return real.getPrimaryNavigationFragment();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        real.dump(prefix, fd, writer, args);
    }

    @Override
    public boolean isStateSaved() {
        return real.isStateSaved();
    }
}
