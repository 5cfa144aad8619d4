/*
 * Holds one pager page's tag, fragment class and arguments, which TabPagerAdapter3 reads when
 * creating that page.
 */
package com.lorrono.comics;

import android.os.Bundle;

final class TabInfo5 {
    private final String tag;
    final Class<?> fragmentClass;
    final Bundle args;

    TabInfo5(String _tag, Class<?> _class, Bundle _args) {
        tag = _tag;
        fragmentClass = _class;
        args = _args;
    }
}
