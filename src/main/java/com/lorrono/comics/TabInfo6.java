/*
 * Per-tab record: the fragment class and arguments TabPagerAdapter4 instantiates for that page.
 */
package com.lorrono.comics;

import android.os.Bundle;

final class TabInfo6 {

    private final String tag;
    final Class<?> clazz;
    final Bundle args;

    TabInfo6(String tag, Class<?> clazz, Bundle args) {
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
}
