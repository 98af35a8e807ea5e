/*
 * Callbacks for the float menu's four buttons, by position from first to last.
 */
package com.mellerel.presenter.floatview;

public interface onMenuClick {

	void onExit();

	void onLogout();

	void onRole();

	void onCheck();
}
