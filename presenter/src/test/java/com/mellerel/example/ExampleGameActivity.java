/*
 * Shows how a game activity wires up the SDK: each lifecycle override calls its super method and
 * then passes the same arguments to the matching SuperHelper method. onCreate calls activity_creat
 * before anything else, because the other SuperHelper methods need the activity, the receiver and
 * the handler that it sets up. It then installs a logout listener with empty bodies. The tests
 * build this activity to drive every SDK call.
 */
package com.mellerel.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.listen.LogoutListen;
import com.mellerel.presenter.SuperHelper;

// A game's side of the SDK
public class ExampleGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every other SuperHelper call, since they all use the handler created
		// here.
		SuperHelper.geApi().activity_creat(this, savedInstanceState);
		// A listener with empty bodies gives logouts started from the float menu a target; the
		// tests replace it with a recording one in setUp.
		SuperHelper.geApi().setLogoutListen(new LogoutListen() {

			@Override
			public void logout_success(String json) {
			}

			@Override
			public void logout_defeat(String json) {
			}

			@Override
			public void defeat(String json) {
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		SuperHelper.geApi().activity_start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SuperHelper.geApi().activity_restart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SuperHelper.geApi().activity_resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SuperHelper.geApi().activity_pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SuperHelper.geApi().activity_stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result on lets the handler see the answer from CheckMasterActivity; the
		// tests show that only that activity's result code marks onActivityResult.
		SuperHelper.geApi().activity_Result(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SuperHelper.geApi().activity_newIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SuperHelper.geApi().activity_configurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SuperHelper.geApi().activity_RequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first, then SuperHelper unregisters the receiver from this
		// activity.
		super.onDestroy();
		SuperHelper.geApi().activity_destroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SuperHelper.geApi().activity_save_instance_state(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SuperHelper.geApi().activity_restore_instance_state(savedInstanceState);
	}
}
