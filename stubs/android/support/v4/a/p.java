package android.support.v4.a;

import android.support.v4.app.FragmentActivity;

/** Adapter: obfuscated FragmentActivity onto support-v4 FragmentActivity. */
public class p extends FragmentActivity {
    public u f() {
        return new u(getSupportFragmentManager());
    }

    public ao g() {
        return new ao(getSupportLoaderManager());
    }
}
