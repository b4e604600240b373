/*
 * Returns the screen width in pixels from the current display metrics.
 */
package com.rd.renmai.util;

import android.content.Context;

public final class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
