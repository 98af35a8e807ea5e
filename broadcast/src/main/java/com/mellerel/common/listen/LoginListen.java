/*
 * Login action names and callbacks; DoHandle.login broadcasts ACTION_SUCCESS, which the tests see
 * arriving at login_success.
 */
package com.mellerel.common.listen;

public interface LoginListen {

	String ACTION_SUCCESS = "com.mellerel.login_success";
	String ACTION_DEFEAT = "com.mellerel.login_defeat";
	String ACTION_NOT_NETWORK = "com.mellerel.login_not_network";

	void login_success(String json);

	void login_defeat(String json);

	void defeat(String json);
}
