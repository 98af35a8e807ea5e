/*
 * Broadcast action names and game-side callbacks for role reports; setData broadcasts
 * ACTION_SUCCESS with the role JSON.
 */
package com.mellerel.common.listen;

public interface GameInforListen {

	String ACTION_SUCCESS = "com.mellerel.game_info_success";
	String ACTION_DEFEAT = "com.mellerel.game_info_defeat";
	String ACTION_NOT_NETWORK = "com.mellerel.game_info_not_network";

	void game_info_success(String json);

	void game_info_defeat(String json);

	void defeat(String json);
}
