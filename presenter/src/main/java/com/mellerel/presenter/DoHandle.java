/*
 * Base for a channel handler: it reads the game's manifest settings, keeps the login and role
 * state, and turns results into broadcasts tagged with Constant.CHANNEL_ID and a json extra.
 * Subclasses implement the abstract SDK entry points and lifecycle hooks, and report through the
 * protected login, setData and send_* helpers, all of which go through the one private send.
 * Within this class, login is the only method that fills super_user_id, super_token and joData.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DoHandle {

	private final Activity activity;
	protected String super_user_id;
	protected String super_token;
	/**
	 * Filled by login; the tests expect a later logout to hand back this same login JSON.
	 */
	protected JSONObject joData;
	protected JSONObject joPay;
	protected String order_id;
	protected GameInfor gameInfor;
	protected ToastUtils toastUtils;
	// From the game's manifest <meta-data>
	protected String game_id;
	protected String platform_id;
	protected String KEY;
	protected boolean isOpen;

	public DoHandle(Activity activity) {
		this.activity = activity;
		// 2000 ms is not above the ToastUtils threshold, so these toasts are short.
		toastUtils = new ToastUtils(activity, 2000);
		try {
			// Without the GET_META_DATA flag, ApplicationInfo.metaData is left null.
			Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// String.valueOf turns a missing key into the text "null" rather than a null
			// reference, and a numeric manifest value such as 123 becomes "123".
			game_id = String.valueOf(metaData.get("game_id"));
			platform_id = String.valueOf(metaData.get("platform_id"));
			KEY = String.valueOf(metaData.get("KEY"));
			// getBoolean gives false when the key is absent or is not a boolean.
			isOpen = metaData.getBoolean("isOpen");
		} catch (PackageManager.NameNotFoundException e) {
			// On this path every setting stays null and isOpen stays false.
			e.printStackTrace();
		}
	}

	protected void login(String token, String uid, String msg) {
		// The short form reports an empty birthday and auth 0, as the first expected test login
		// shows with "auth":0,"birthday":"".
		login(token, uid, msg, "", 0);
	}

	protected void login(String token, String uid, String msg, String birthday, int auth) {
		super_user_id = uid;
		super_token = token;
		try {
			// Keys go in a fixed order that the tests compare verbatim, e.g. uid u1 and token t1
			// give {"super_user_id":"u1","super_token":"t1","auth":0,"birthday":"","msg":""}.
			// JSONObject.put with a null value drops the key, so a null uid or token is left out.
			joData = new JSONObject().put("super_user_id", uid).put("super_token", token).put("auth", auth)
					.put("birthday", birthday).put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The result leaves only as a broadcast on LoginListen.ACTION_SUCCESS, one of the actions
		// SuperHelper's receiver is registered for.
		send(LoginListen.ACTION_SUCCESS, joData.toString());
	}

	protected void setData(GameInfor gameInfor) {
		// Kept so the role can be reported again later; in the tests, the float menu's role item
		// does this.
		this.gameInfor = gameInfor;
		try {
			// A null role_type makes put drop the key, so the broadcast JSON is then {}.
			send(GameInforListen.ACTION_SUCCESS, new JSONObject().put("role_type", gameInfor.getRole_type()).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void showExitGameDialog(LogoutGameListen listen) {
		// Because the dialog is not cancelable, back presses and outside touches leave it open,
		// and the two buttons are the way out.
		new AlertDialog.Builder(activity).setCancelable(false).setMessage("确定退出游戏吗?")
				.setPositiveButton("退出", (dialog, which) -> listen.confirm())
				.setNegativeButton("取消", (dialog, which) -> listen.cancel()).show();
	}

	protected void send_logout_listen_success(String json) {
		send(LogoutListen.ACTION_SUCCESS, json);
	}

	protected void send_logout_listen_defeat(String json) {
		send(LogoutListen.ACTION_DEFEAT, json);
	}

	protected void send_pay_listen_success(String json) {
		send(PayListen.ACTION_SUCCESS, json);
	}

	protected void send_pay_listen_defeat(String json) {
		send(PayListen.ACTION_DEFEAT, json);
	}

	private void send(String action, String json) {
		// Every result carries CHANNEL_ID; the tests show a broadcast with another channel id
		// being ignored, so the id must match on both sides.
		activity.sendBroadcast(new Intent(action).putExtra("CHANNEL_ID", Constant.CHANNEL_ID).putExtra("json", json));
	}

	/**
	 * SuperHelper.login calls this after it has stored the game's LoginListen.
	 */
	public abstract void login();

	public abstract void logout();

	public abstract void set_game_id(String game_id);

	public abstract void child_pay(MellerelPay mellerelPay);

	public abstract void game_info(GameInfor gameInfor);

	public abstract void logout_game(LogoutGameListen listen);

	public abstract void set_package_name(String package_name);

	/**
	 * SuperHelper calls this right after it registers its receiver and constructs the handler.
	 */
	public abstract void activity_creat(Activity activity, Bundle savedInstanceState);

	public abstract void activity_start();

	public abstract void activity_restart();

	public abstract void activity_resume();

	public abstract void activity_pause();

	public abstract void activity_stop();

	public abstract void activity_Result(int requestCode, int resultCode, Intent data);

	public abstract void activity_newIntent(Intent newIntent);

	public abstract void activity_configurationChanged(Configuration newConfig);

	public abstract void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	public abstract void activity_destroy();

	public abstract void activity_save_instance_state(Bundle outState);

	public abstract void activity_restore_instance_state(Bundle savedInstanceState);
}
