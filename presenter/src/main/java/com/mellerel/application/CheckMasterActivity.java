/*
 * Finishes at once with a fixed result code; the tests expect that code back in onActivityResult.
 */
package com.mellerel.application;

import android.app.Activity;
import android.os.Bundle;

public class CheckMasterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(16736210);
		finish();
	}
}
