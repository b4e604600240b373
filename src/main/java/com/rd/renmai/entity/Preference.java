/*
 * Wraps PreferenceUtils with fixed keys for three debug and logging flags and for the four user
 * fields that UserEntity is saved to and loaded from. Nothing is cached here; each getter reads
 * storage again.
 */
package com.rd.renmai.entity;

import com.rd.renmai.BuildConfig;

public class Preference {
	private static final String KEY_ISDEBUG = "isdebug";
	private static final String KEY_ISSTORAGELOG = "isstoragelog";
	private static final String KEY_ISSTORAGEDBLOG = "isstoragedblog";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_USER_PHONE = "user_phone";
	private static final String KEY_USER_ADDR = "user_addr";

	/**
	 * If the key has never been written, the flag falls back to BuildConfig.DEBUG, so debug builds
	 * default to true and release builds to false.
	 */
	public static boolean getIsDebug() {
		return PreferenceUtils.getBoolean(KEY_ISDEBUG, BuildConfig.DEBUG);
	}

	public static void setIsDebug(boolean isDebug) {
		PreferenceUtils.putBoolean(KEY_ISDEBUG, isDebug);
	}

	public static boolean getIsStorageLog() {
		return PreferenceUtils.getBoolean(KEY_ISSTORAGELOG, BuildConfig.DEBUG);
	}

	public static void setIsStorageLog(boolean isStorageLog) {
		PreferenceUtils.putBoolean(KEY_ISSTORAGELOG, isStorageLog);
	}

	public static boolean getIsStorageDBLog() {
		return PreferenceUtils.getBoolean(KEY_ISSTORAGEDBLOG,
				BuildConfig.DEBUG);
	}

	public static void setIsStorageDBLog(boolean isStorageDBLog) {
		PreferenceUtils.putBoolean(KEY_ISSTORAGEDBLOG, isStorageDBLog);
	}

	/**
	 * Builds a new UserEntity from the stored id, name, phone and address. balance and password
	 * are not stored, so they keep their field defaults of 0 and null.
	 */
	public static UserEntity getUserEntity() {
		UserEntity entity = new UserEntity();

		entity.id = PreferenceUtils.getLong(KEY_USER_ID);
		entity.name = PreferenceUtils.getString(KEY_USER_NAME);
		entity.phone = PreferenceUtils.getString(KEY_USER_PHONE);
		entity.address = PreferenceUtils.getString(KEY_USER_ADDR);

		return entity;
	}

	/**
	 * Writes only these four fields; a null entity throws NullPointerException.
	 */
	public static void setUserEntity(UserEntity entity) {
		PreferenceUtils.putLong(KEY_USER_ID, entity.id);
		PreferenceUtils.putString(KEY_USER_NAME, entity.name);
		PreferenceUtils.putString(KEY_USER_PHONE, entity.phone);
		PreferenceUtils.putString(KEY_USER_ADDR, entity.address);
	}
}
