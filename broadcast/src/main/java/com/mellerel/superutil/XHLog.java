/*
 * Thin static wrapper that logs an error through android.util.Log.
 */
package com.mellerel.superutil;

import android.util.Log;

public class XHLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
