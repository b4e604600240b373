package com.rd.renmai.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.rd.renmai.application.MyApplication;

import zline.lane.Config;

/**
 * Static access to the app's prefs file (the one SharedPreferencesUtils and LaneCtxFun use too),
 * through the Context of MyApplication. Logs nothing: LogUtils reads its flag from here.
 */
public final class PreferenceUtils {

	private static SharedPreferences prefs() {
		return MyApplication.getInstance().getSharedPreferences(Config.instance().getApp_name(), Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}
	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}
	public static long getLong(String key) {
		return prefs().getLong(key, 0);
	}
	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}
	public static String getString(String key) {
		return prefs().getString(key, null);
	}
	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
