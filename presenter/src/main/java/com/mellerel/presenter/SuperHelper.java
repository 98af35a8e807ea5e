/*
 * Single entry point a game calls: it owns one broadcast receiver and one handler, and passes each
 * SDK call and each lifecycle callback on to the handler. Each request method first stores the
 * game's listener in the receiver and then asks the handler to act, so the listener is in place
 * when the reply broadcast arrives. activity_creat must run before any other method, since it sets
 * the activity, registers the receiver and builds the handler. activity_destroy unregisters the
 * receiver, so the two calls must stay paired.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.broadcast.SDKBroadcast;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;

public class SuperHelper {

	/**
	 * Built eagerly and shared by the whole process; each activity_creat replaces the activity and
	 * the handler held here.
	 */
	private static final SuperHelper superHelper = new SuperHelper();
	private final SDKBroadcast sdkBroadcast = new SDKBroadcast();
	private Activity activity;
	private DoHandle doHandle;

	public static SuperHelper geApi() {
		return superHelper;
	}

	public void activity_creat(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
		IntentFilter filter = new IntentFilter();
		// Registers all twelve actions of the four listener interfaces: success, defeat and
		// not-network for each one.
		for (String action : new String[] { GameInforListen.ACTION_SUCCESS, GameInforListen.ACTION_DEFEAT,
				GameInforListen.ACTION_NOT_NETWORK, LoginListen.ACTION_SUCCESS, LoginListen.ACTION_DEFEAT,
				LoginListen.ACTION_NOT_NETWORK, LogoutListen.ACTION_SUCCESS, LogoutListen.ACTION_DEFEAT,
				LogoutListen.ACTION_NOT_NETWORK, PayListen.ACTION_SUCCESS, PayListen.ACTION_DEFEAT,
				PayListen.ACTION_NOT_NETWORK }) {
			filter.addAction(action);
		}
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which is where
		// DoHandle.send's results come from.
		activity.registerReceiver(sdkBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
		// Each call builds a new TestDo for the given activity and drops the previous handler.
		doHandle = new TestDo(activity);
		doHandle.activity_creat(activity, savedInstanceState);
	}

	public String getPackageName() {
		// Throws NullPointerException if activity_creat has not run yet.
		return activity.getPackageName();
	}

	// Also for a logout from the float menu
	public void setLogoutListen(LogoutListen logoutListen) {
		// Only stores the listener; nothing is sent and no logout starts.
		sdkBroadcast.setLogoutListen(logoutListen);
	}

	public void login(LoginListen loginListen) {
		// The listener is stored before the handler runs, so it is in place when the reply
		// broadcast arrives.
		sdkBroadcast.setLoginListen(loginListen);
		doHandle.login();
	}

	public void logout(LogoutListen logoutListen) {
		sdkBroadcast.setLogoutListen(logoutListen);
		doHandle.logout();
	}

	public void pay(MellerelPay mellerelPay, PayListen payListen) {
		sdkBroadcast.setPayListen(payListen);
		doHandle.child_pay(mellerelPay);
	}

	public void game_info(GameInfor gameInfor, GameInforListen gameInforListen) {
		sdkBroadcast.setGameInforListen(gameInforListen);
		doHandle.game_info(gameInfor);
	}

	public void logout_game(LogoutGameListen listen) {
		// Nothing is stored in the receiver here; as showExitGameDialog shows, the choice goes
		// straight to the given listener, not through a broadcast.
		doHandle.logout_game(listen);
	}

	public void activity_start() {
		doHandle.activity_start();
	}

	public void activity_restart() {
		doHandle.activity_restart();
	}

	public void activity_resume() {
		doHandle.activity_resume();
	}

	public void activity_pause() {
		doHandle.activity_pause();
	}

	public void activity_stop() {
		doHandle.activity_stop();
	}

	public void activity_Result(int requestCode, int resultCode, Intent data) {
		doHandle.activity_Result(requestCode, resultCode, data);
	}

	public void activity_newIntent(Intent newIntent) {
		doHandle.activity_newIntent(newIntent);
	}

	public void activity_configurationChanged(Configuration newConfig) {
		doHandle.activity_configurationChanged(newConfig);
	}

	public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		doHandle.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void activity_destroy() {
		// The handler is told first, while the receiver is still registered; unregisterReceiver
		// throws IllegalArgumentException if the receiver was never registered on this activity.
		doHandle.activity_destroy();
		activity.unregisterReceiver(sdkBroadcast);
	}

	public void activity_save_instance_state(Bundle outState) {
		doHandle.activity_save_instance_state(outState);
	}

	public void activity_restore_instance_state(Bundle savedInstanceState) {
		doHandle.activity_restore_instance_state(savedInstanceState);
	}
}
