/*
 * String map whose put removes the key when the value is null or empty, so blank values never stay
 * stored.
 */
package com.rd.renmai.util;

import java.util.HashMap;

public class MineHashMap extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	/**
	 * 在添加参数的时候，最好不要传null值，这里系统自动判断，如果没有值，则清空之前的值，否则添加。
	 */
	@Override
	public String put(String key, String value) {
		if (value == null || value.length() == 0) {
			return super.remove(key);
		} else {
			return super.put(key, value);
		}
	}

	public String put(String key, int value) {
		this.put(key, value + "");
		return "";
	}
}
