/*
 * Logout actions and callbacks; in the tests, a not-network broadcast on this channel reaches
 * defeat.
 */
package com.mellerel.common.listen;

public interface LogoutListen {

	String ACTION_SUCCESS = "com.mellerel.logout_success";
	String ACTION_DEFEAT = "com.mellerel.logout_defeat";
	String ACTION_NOT_NETWORK = "com.mellerel.logout_not_network";

	void logout_success(String json);

	void logout_defeat(String json);

	void defeat(String json);
}
