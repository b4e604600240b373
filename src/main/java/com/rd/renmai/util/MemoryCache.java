/*
 * Holds bitmaps by id as soft references in a synchronized map, so the collector may free them;
 * entries leave only through clear.
 */
package com.rd.renmai.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
	
	private Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(10, 1.5f, true));

	/**
	 * Returns null when id is absent or its bitmap was collected.
	 */
	public Bitmap get(String id) {
		Bitmap bitmap;
		if (!cache.containsKey(id)) {
			bitmap = null;
		} else {
			SoftReference<Bitmap> ref = cache.get(id);
			bitmap = ref.get();
		}
		return bitmap;
	}

	public void put(String id, Bitmap bitmap) {
		cache.put(id, new SoftReference<Bitmap>(bitmap));
	}

	public void clear() {
		cache.clear();
	}

}
