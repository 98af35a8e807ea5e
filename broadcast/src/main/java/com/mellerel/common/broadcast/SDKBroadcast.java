/*
 * Routes SDK result broadcasts to the listener callbacks that the host has registered. onReceive
 * reads the action and a "json" string extra, and ignores intents whose CHANNEL_ID extra differs
 * from Constant.CHANNEL_ID. It then matches the action against the success, defeat and not-network
 * actions of the game info, login, logout and pay listeners, and passes the json to the matching
 * method. Listeners must be set through the setters before a broadcast arrives. While a listener
 * is unset, its broadcasts are dropped quietly, except logout success, which logs.
 */
package com.mellerel.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.XHLog;

public class SDKBroadcast extends BroadcastReceiver {

	private static final String TAG = SDKBroadcast.class.getSimpleName();

	private GameInforListen gameInforListen;
	private LoginListen loginListen;
	private LogoutListen logoutListen;
	private PayListen payListen;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// This is null when the extra is absent and is passed on to the callback unchanged.
		String json = intent.getStringExtra("json");
		System.out.println(action + "  " + json);
		try {
			// A missing extra gives null here, which the check below rejects, so such intents are
			// dropped.
			String channelId = intent.getStringExtra("CHANNEL_ID");

			// Ignore broadcasts meant for another channel
			if (!Constant.CHANNEL_ID.equals(channelId)) {
				return;
			}

			// The constant is on the left, so a null action matches no branch and the intent does
			// nothing.
			if (GameInforListen.ACTION_SUCCESS.equals(action)) {
				if (gameInforListen != null) {
					gameInforListen.game_info_success(json);
				}
			} else if (GameInforListen.ACTION_DEFEAT.equals(action)) {
				if (gameInforListen != null) {
					gameInforListen.game_info_defeat(json);
				}
			} else if (GameInforListen.ACTION_NOT_NETWORK.equals(action)) {
				if (gameInforListen != null) {
					gameInforListen.defeat(json);
				}

			} else if (LoginListen.ACTION_SUCCESS.equals(action)) {
				if (loginListen != null) {
					loginListen.login_success(json);
				}

			} else if (LoginListen.ACTION_DEFEAT.equals(action)) {
				if (loginListen != null) {
					loginListen.login_defeat(json);
				}

			} else if (LoginListen.ACTION_NOT_NETWORK.equals(action)) {
				if (loginListen != null) {
					loginListen.defeat(json);
				}

			} else if (LogoutListen.ACTION_SUCCESS.equals(action)) {
				if (logoutListen != null) {
					XHLog.e(TAG, logoutListen.toString() + "_" + LogoutListen.ACTION_SUCCESS);
					logoutListen.logout_success(json);
				} else {
					// The listener is null in this branch, so this logs the text "null_is null".
					XHLog.e(TAG, logoutListen + "_is null");
				}

			} else if (LogoutListen.ACTION_DEFEAT.equals(action)) {
				if (logoutListen != null) {
					logoutListen.logout_defeat(json);
				}

			} else if (LogoutListen.ACTION_NOT_NETWORK.equals(action)) {
				if (logoutListen != null) {
					logoutListen.defeat(json);
				}

			} else if (PayListen.ACTION_SUCCESS.equals(action)) {
				if (payListen != null) {
					payListen.pay_success(json);
				}

			} else if (PayListen.ACTION_DEFEAT.equals(action)) {
				if (payListen != null) {
					payListen.pay_defeat(json);
				}

			} else if (PayListen.ACTION_NOT_NETWORK.equals(action)) {
				if (payListen != null) {
					payListen.defeat(json);
				}

			}

		} catch (Exception e) {
			// Any exception, including one thrown by a listener callback, is printed and swallowed
			// here.
			e.printStackTrace();
		}
	}

	private GameInforListen getGameInforListen() {
		return gameInforListen;
	}

	/**
	 * Each setter replaces the previous listener, and passing null turns off that listener's
	 * actions.
	 */
	public final void setGameInforListen(GameInforListen gameInforListen) {
		this.gameInforListen = gameInforListen;
	}

	private LoginListen getLoginListen() {
		return loginListen;
	}

	public final void setLoginListen(LoginListen loginListen) {
		this.loginListen = loginListen;
	}

	private LogoutListen getLogoutListen() {
		return logoutListen;
	}

	public final void setLogoutListen(LogoutListen logoutListen) {
		this.logoutListen = logoutListen;
	}

	private PayListen getPayListen() {
		return payListen;
	}

	public final void setPayListen(PayListen payListen) {

		this.payListen = payListen;

	}

}
