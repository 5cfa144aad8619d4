/*
 * Holds one tab's tag, fragment class, and the arguments given to that fragment.
 */
package com.lorrono.comics;

import android.os.Bundle;

final class TabInfo4 {
    private final String tag;
    final Class<?> clazz;
    final Bundle args;

    TabInfo4(String _tag, Class<?> _class, Bundle _args) {
        tag = _tag;
        clazz = _class;
        args = _args;
    }
}
