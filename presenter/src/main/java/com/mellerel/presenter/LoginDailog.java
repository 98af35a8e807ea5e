/*
 * Collects a uid and a token in a dialog and passes both to the listener when the login button is
 * pressed.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginDailog extends DialogFragment {

	public interface LoginInputListener {
		// Each is null when left empty
		void onLoginInputComplete(String uid, String token);
	}

	private final LoginInputListener loginInputListener;

	public LoginDailog(Activity activity, LoginInputListener loginInputListener) {
		this.loginInputListener = loginInputListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// The fixed ids text1 and text2 let callers find the fields; the tests fill in the uid and
		// the token through these ids.
		EditText uid = field(layout, android.R.id.text1, "uid");
		EditText token = field(layout, android.R.id.text2, "token");
		return new AlertDialog.Builder(getActivity()).setTitle("模拟登录").setView(layout).setPositiveButton("登录",
				(dialog, which) -> loginInputListener.onLoginInputComplete(text(uid), text(token))).create();
	}

	private EditText field(LinearLayout layout, int id, String hint) {
		EditText field = new EditText(getActivity());
		field.setId(id);
		field.setHint(hint);
		layout.addView(field);
		return field;
	}

	private static String text(EditText field) {
		// Trimming first means whitespace-only input also counts as empty, e.g. "  " becomes null
		// while " u1 " becomes "u1".
		String text = field.getText().toString().trim();
		return text.isEmpty() ? null : text;
	}
}
