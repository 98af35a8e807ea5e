/*
 * Payment actions and callbacks; DoHandle's send_pay_listen_success and send_pay_listen_defeat
 * broadcast the two result actions.
 */
package com.mellerel.common.listen;

public interface PayListen {

	String ACTION_SUCCESS = "com.mellerel.pay_success";
	String ACTION_DEFEAT = "com.mellerel.pay_defeat";
	String ACTION_NOT_NETWORK = "com.mellerel.pay_not_network";

	void pay_success(String json);

	void pay_defeat(String json);

	void defeat(String json);
}
