/*
 * Asks the player to confirm a float-menu action. It calls logoutListener only on the positive
 * button, and the negative button just dismisses the dialog.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class FloatViewDialog extends DialogFragment {

	public interface FloatListener {
		void logoutListener();
	}

	private final String message;
	private final FloatListener floatListener;

	public FloatViewDialog(Activity activity, String message, FloatListener floatListener) {
		this.message = message;
		this.floatListener = floatListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setMessage(message)
				.setPositiveButton("确定", (dialog, which) -> floatListener.logoutListener())
				.setNegativeButton("取消", null).create();
	}
}
