/*
 * Keeps one process-wide record of which integration points have been reached and turns it into a
 * text report. The single instance is built eagerly, and the constructor seeds all fourteen keys
 * as false. Each setter overwrites only its own seeded key, so check() always lists the same
 * fourteen entries in seeding order, whatever calls came before.
 */
package com.mellerel.common.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckMasterBean {

	private static final CheckMasterBean instance = new CheckMasterBean();
	/**
	 * LinkedHashMap keeps insertion order, so the report's lines follow the seeding order; the
	 * tests match several consecutive lines verbatim.
	 */
	private final Map<String, Boolean> items = new LinkedHashMap<String, Boolean>();

	private CheckMasterBean() {
		// Seeding every key here keeps isOnActivityResult from unboxing a null Boolean, which
		// would throw NullPointerException.
		for (String item : new String[] { "SplashActivity", "SuperApplication", "createrole", "levelup", "enterserver",
				"onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop", "onActivityResult",
				"onConfigurationChanged", "onSaveInstanceState" }) {
			items.put(item, false);
		}
	}

	public static CheckMasterBean getInstance() {
		return instance;
	}

	public void setSplashActivity(boolean b) {
		items.put("SplashActivity", b);
	}

	public void setSuperApplication(boolean b) {
		items.put("SuperApplication", b);
	}

	public void setRole_type_createrole(boolean b) {
		items.put("createrole", b);
	}

	public void setRole_type_levelup(boolean b) {
		items.put("levelup", b);
	}

	public void setRole_type_enterserver(boolean b) {
		items.put("enterserver", b);
	}

	public void setOnCreate(boolean b) {
		items.put("onCreate", b);
	}

	public void setOnStart(boolean b) {
		items.put("onStart", b);
	}

	public void setOnRestart(boolean b) {
		items.put("onRestart", b);
	}

	public void setOnResume(boolean b) {
		items.put("onResume", b);
	}

	public void setOnPause(boolean b) {
		items.put("onPause", b);
	}

	public void setOnStop(boolean b) {
		items.put("onStop", b);
	}

	public void setOnActivityResult(boolean b) {
		items.put("onActivityResult", b);
	}

	public boolean isOnActivityResult() {
		return items.get("onActivityResult");
	}

	public void setOnConfigurationChanged(boolean b) {
		items.put("onConfigurationChanged", b);
	}

	public void setOnSaveInstanceState(boolean b) {
		items.put("onSaveInstanceState", b);
	}

	public String check() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Boolean> item : items.entrySet()) {
			// Each line is the key plus a detected or not-detected suffix chosen by the flag, e.g.
			// after setOnCreate(true) the report holds "onCreate: 已检测到".
			sb.append(item.getKey()).append(item.getValue() ? ": 已检测到\n" : ": 未检测到\n");
		}
		return sb.toString();
	}
}
