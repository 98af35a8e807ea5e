/*
 * Runs POST tasks off the main thread through one shared cached thread pool, which starts threads
 * as needed and reuses idle ones.
 */
package com.mellerel.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {

	private static final HttpManager httpManager = new HttpManager();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static HttpManager getHttpManager() {
		return httpManager;
	}

	public void submit(HttpPostStringAysn httpPostStringAysn) {
		executor.execute(httpPostStringAysn);
	}
}
