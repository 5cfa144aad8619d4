/*
 * Holds the fragment class and arguments that TabsPagerAdapter instantiates for one pager
 * position, along with the tab's tag.
 */
package com.lorrono.comics;

import android.os.Bundle;

final class TabInfo2 {
    private final String tag;
    final Class<?> fragmentClass;
    final Bundle args;

    TabInfo2(String tag, Class<?> fragment, Bundle args) {
        this.tag = tag;
        this.fragmentClass = fragment;
        this.args = args;
    }
}
