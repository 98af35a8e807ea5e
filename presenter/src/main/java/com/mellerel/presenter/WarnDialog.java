/*
 * Overrides show so that a false flag turns the call into a no-op: no fragment transaction runs
 * and onCreateDialog is never reached.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

// Shows only while the manifest's isOpen is on
public class WarnDialog extends DialogFragment {

	private final boolean isOpen;
	private final String message;

	public WarnDialog(Activity activity, boolean isOpen, String message) {
		this.isOpen = isOpen;
		this.message = message;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		if (isOpen) {
			super.show(manager, tag);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The confirm button has no listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("确定", null).create();
	}
}
