/*
 * Records the fragment class and arguments that TabPagerAdapter instantiates for one tab position.
 */
package com.lorrono.comics;

import android.os.Bundle;

final class TabInfo3 {
	private final String tag;
	final Class<?> fragmentClass;
	final Bundle args;

	TabInfo3(String tag, Class<?> clss, Bundle args) {
		this.tag = tag;
		this.fragmentClass = clss;
		this.args = args;
	}
}
