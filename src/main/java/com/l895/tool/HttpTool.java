/*
 * Performs one blocking GET with 10-second connect and read timeouts and returns the body as text.
 * Every failure, whether network or status, comes back as null after an error log.
 */
package com.l895.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTool {
	private static final String TAG = "JS HttpTool";

	/**
	 * @return the body of a 200 answer as UTF-8 text, or null when the request fails
	 */
	public static String doGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status but 200 gives null, including the other 2xx codes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.e(TAG, "doGet " + url + " code: " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			Logger.e(TAG, "doGet " + url + " error: " + e);
			return null;
		} finally {
			// This runs on every path, including the early returns, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
