/*
 * Sends a form-encoded POST on a worker thread and reports back through LoadListenString on the
 * main thread. It reports the start first, then either the whole response body or the exception
 * text. The listener must be set before run, because every report dereferences it.
 */
package com.mellerel.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class HttpPostStringAysn implements Runnable {

	private final String url;
	private final Map<String, Object> params;
	/**
	 * Bound to the main looper, so listener calls land on the UI thread whichever thread runs this
	 * task.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LoadListenString loadListenString;

	public HttpPostStringAysn(String url, Map<String, Object> params) {
		this.url = url;
		this.params = params;
	}

	public void setLoadListenString(LoadListenString loadListenString) {
		this.loadListenString = loadListenString;
	}

	@Override
	public void run() {
		handler.post(() -> loadListenString.start_load_string());
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, Object> param : params.entrySet()) {
				// Keys and values are URL-encoded and joined with &, e.g. {a=1, b=x y} becomes
				// a=1&b=x+y. The order follows the map's iteration, and a null value is sent as
				// the text null.
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
			// Any status other than 200, even another 2xx, reaches load_default_string as the text
			// of an IOException.
			if (connection.getResponseCode() != 200) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// The \A delimiter makes next() return the whole stream as one token; an empty body
			// throws NoSuchElementException, which also ends in the failure callback.
			String string = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
			handler.post(() -> loadListenString.loaded_string(string));
		} catch (Exception e) {
			handler.post(() -> loadListenString.load_default_string(String.valueOf(e)));
		}
	}
}
