/*
 * Shows a titled message with a single confirm button; the null click listener means pressing it
 * only dismisses the dialog.
 */
package com.mellerel.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class NoticeDialog {

	private final Activity activity;

	public NoticeDialog(Activity activity) {
		this.activity = activity;
	}

	public void show(String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}
}
