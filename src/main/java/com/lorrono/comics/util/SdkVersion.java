/*
 * Reports whether the running Android API level is 9 or higher.
 */
package com.lorrono.comics.util;

import android.os.Build;

public class SdkVersion {

	public static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= 9;
	}
}
