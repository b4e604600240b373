/*
 * Converts a size in scaled pixels to screen pixels by the display's scaled density, rounding to
 * the nearest pixel.
 */
package com.rd.renmai.util;

import android.content.Context;

public final class DensityUtils {

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
