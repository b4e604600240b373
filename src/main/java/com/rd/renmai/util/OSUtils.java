/*
 * Reports whether the device runs Gingerbread or a later release.
 */
package com.rd.renmai.util;

import android.os.Build;

public class OSUtils {
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

	}
}
