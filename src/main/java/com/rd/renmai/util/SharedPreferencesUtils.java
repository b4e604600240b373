/*
 * Stores and reads typed values in one private preferences file named after the app name from
 * Config. setParam picks the editor method by the value's runtime type and getParam picks the
 * getter by the default's type, so a key must be read with a default of the same type it was
 * written with, or SharedPreferences throws ClassCastException.
 */
package com.rd.renmai.util;

import android.content.Context;
import android.content.SharedPreferences;

import zline.lane.Config;

/**
 * Reads and writes the app's prefs file (shared with PreferenceUtils and LaneCtxFun); the type
 * of the value or default decides the accessor: String, Integer, Boolean, Float or Long.
 */
public final class SharedPreferencesUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Config.instance().getApp_name(), Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so null is
            // saved as the string "null" and a Double as its decimal text.
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, while the in-memory value is visible to getParam
        // at once.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String or null default falls through to here; a default of any type not checked above
        // fails the String cast with ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
