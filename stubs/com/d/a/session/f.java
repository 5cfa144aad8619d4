// Stand-in for an obfuscated session-statistics agent (com.d.a.session): every call is a no-op.
package com.d.a.session;

import android.content.Context;

public class f {
    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    public void a(Context context) { }

    public void b() { }

    public void c() { }
}
