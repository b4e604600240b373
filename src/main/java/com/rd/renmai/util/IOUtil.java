/*
 * Closes a stream quietly: null is skipped and any exception from close is swallowed.
 */
package com.rd.renmai.util;

import java.io.FileOutputStream;
import java.io.InputStream;

public class IOUtil {

	public static void closeStream(InputStream inStream) {
		try {
			if (inStream != null)
				inStream.close();
		} catch (Exception e) {

		}
	}

	public static void closeStream(FileOutputStream fs) {
		try {
			if (fs != null)
				fs.close();
		} catch (Exception e) {

		}
	}
}
