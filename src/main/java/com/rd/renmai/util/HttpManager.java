/*
 * Runs a GET request on a new Apache DefaultHttpClient with 30-second connect and read timeouts,
 * returning the raw response and passing IOExceptions on to the caller.
 */
package com.rd.renmai.util;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

public final class HttpManager {

	public static HttpResponse execute(Context context, HttpGet get) throws IOException {
		HttpParams params = new BasicHttpParams();
		// Both values are in milliseconds: 30000 is 30 seconds for connecting and for each wait on
		// the socket.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		return new DefaultHttpClient(params).execute(get);
	}
}
