/*
 * Sends a multipart/form-data POST written by hand: each text field, then each file streamed from
 * disk, then the closing boundary, and returns the whole reply decoded as UTF-8. Any failure, from
 * a missing file to a network or HTTP error, is thrown to the caller.
 */
package com.rd.renmai.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class UploadUtils {
	/**
	 * Fixed once when the class loads, so every upload in the process uses the same boundary.
	 */
	private static final String BOUNDARY = "----UploadBoundary" + System.currentTimeMillis();

	/** multipart/form-data 上传：textMap 为普通字段，fileMap 为 字段名→本地文件路径，返回服务器应答 **/
	public static String formUpload(String url, Map<String, String> textMap, Map<String, String> fileMap) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		// The boundary declared here separates the parts written below: each part starts with "--"
		// and the boundary, and the body ends with the boundary followed by "--".
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (textMap != null) {
			for (Map.Entry<String, String> e : textMap.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		if (fileMap != null) {
			for (Map.Entry<String, String> e : fileMap.entrySet()) {
				File file = new File(e.getValue());
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				// Copies the file in 8 KB chunks so a large file is never held whole in memory; a
				// missing file throws here and the upload stops.
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				// CRLF ends the file data before the next boundary line.
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.flush();
		out.close();
		// getInputStream sends the request and waits for the reply; an HTTP error status makes it
		// throw an IOException.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			body.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
