package com.rd.renmai.util;

import android.util.Log;

import com.rd.renmai.entity.Preference;

/**
 * Debug log with one fixed tag, written only while Preference.getIsDebug() is on.
 * PreferenceUtils must not log through this class, or the two would call each other.
 */
public final class LogUtils {
    private static final String TAG = "renmai";

    public static void i(String msg) {
        if (Preference.getIsDebug()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (Preference.getIsDebug()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
