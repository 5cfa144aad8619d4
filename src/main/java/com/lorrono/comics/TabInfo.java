/*
 * Immutable record of a tab's tag, fragment class and args, which DayTabAdapter.getItem uses to
 * build the page.
 */
package com.lorrono.comics;

import android.os.Bundle;

final class TabInfo {
    private final String tag;

    final Class<?> fragmentClass;

    final Bundle args;

    TabInfo(final String tag, final Class<?> clss, final Bundle args) {
        this.tag = tag;
        this.fragmentClass = clss;
        this.args = args;
    }

}
