/*
 * Sends text fields and files to a URL in one multipart/form-data POST over HttpURLConnection and
 * returns the answer body as UTF-8 text. Neither map may be null, because both are iterated
 * directly. The texts go out first and the files after them, each in the map's iteration order.
 */
package com.qualezo.utils;

import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.StreamTools;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class HttpFileUpUtil {

	// multipart/form-data POST of the texts and files; returns the body of a 200 answer
	public static String post(String url, Map<String, String> texts, Map<String, File> files) throws IOException {
		// A random boundary is unlikely to appear inside any part.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(HttpConstantValue.CONNECT_TIMEOUT);
		conn.setReadTimeout(HttpConstantValue.READ_TIMEOUT);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> entry : texts.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(HttpConstantValue.UTF_8));
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			File file = entry.getValue();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes(HttpConstantValue.UTF_8));
			InputStream in = new FileInputStream(file);
			// The whole file is read into memory before it is written, and readInputStream closes
			// it.
			out.write(StreamTools.readInputStream(in));
			out.write("\r\n".getBytes());
		}
		// The final boundary, with trailing dashes, ends the body and marks the last part as
		// finished.
		out.write(("--" + boundary + "--\r\n").getBytes());
		out.close();
		int code = conn.getResponseCode();
		// Any status other than 200 raises an IOException that carries the code, and no body is
		// returned.
		if (code != 200) {
			throw new IOException("HTTP " + code);
		}
		return new String(StreamTools.readInputStream(conn.getInputStream()), HttpConstantValue.UTF_8);
	}
}
