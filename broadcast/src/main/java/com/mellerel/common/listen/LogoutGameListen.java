/*
 * Receives the exit dialog's choice: the positive button confirms, the negative one cancels.
 */
package com.mellerel.common.listen;

public interface LogoutGameListen {

	void confirm();

	void cancel();
}
