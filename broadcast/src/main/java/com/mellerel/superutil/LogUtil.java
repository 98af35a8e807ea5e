/*
 * Thin static wrapper that logs a warning through android.util.Log.
 */
package com.mellerel.superutil;

import android.util.Log;

public class LogUtil {

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
