/*
 * Shows toasts for one context, mapping a millisecond duration onto Android's two toast lengths.
 */
package com.mellerel.superutil;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private final Context context;
	private final int duration;

	// duration in milliseconds
	public ToastUtils(Context context, int duration) {
		this.context = context;
		this.duration = duration;
	}

	public void show(String text) {
		// Only durations above 2000 get LENGTH_LONG, so the 2000 that DoHandle passes gives
		// LENGTH_SHORT.
		Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
