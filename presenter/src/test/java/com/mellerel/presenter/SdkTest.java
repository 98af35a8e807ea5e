/*
 * Robolectric tests that drive the SDK through the example activity, record every listener
 * callback as text in calls, and compare that list. Each test builds a fresh activity with
 * setup(), which runs activity_creat, and swaps in the recording proxy as the logout listener.
 * tearDown walks the activity to destroy, so its receiver is unregistered. Broadcasts and dialog
 * clicks are handled on the main looper, which the helpers run with idle() after each action.
 * Network-backed pay steps poll with await until a new call is recorded. SuperHelper and
 * CheckMasterBean are process singletons, so their state can carry over from one test to the next.
 */
package com.mellerel.presenter;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mellerel.application.CheckMasterActivity;
import com.mellerel.common.bean.CheckMasterBean;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.*;
import com.mellerel.example.ExampleGameActivity;
import com.mellerel.superutil.Constant;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.PayService;

// Each SDK call as the example game makes it
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	/**
	 * Static, so a single PayService instance built with example-key serves every test in this
	 * class.
	 */
	private static PayService payService;
	private final List<String> calls = new ArrayList<>();
	private ActivityController<ExampleGameActivity> controller;
	private ExampleGameActivity activity;
	/**
	 * Login JSON captured by login(), reused to check that logout hands back the same text.
	 */
	private String login;

	@Before
	public void setUp() throws Exception {
		// Created lazily once; later tests reuse the same instance.
		if (payService == null) {
			payService = new PayService("example-key");
		}
		// setup() runs create, start and resume, so SuperHelper is initialized before each test
		// body.
		controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		activity = controller.get();
		// Replaces the example's empty logout listener, so logouts from the float menu are
		// recorded too.
		SuperHelper.geApi().setLogoutListen((LogoutListen) game);
	}

	@After
	public void tearDown() {
		// Destroying runs activity_destroy, which unregisters this activity's receiver before the
		// next test registers one again.
		controller.pause().stop().destroy();
	}

	@Test
	public void loginSendsEachRealNameChoiceAndNothingForEmptyFields() {
		// Both fields empty: the expected list has no entry for this attempt.
		enter("", "");
		enter("u1", "t1");
		// Each non-empty login brings up a second dialog. The positive button gives auth 0 with an
		// empty birthday, and the negative button gives auth 1 with a birthday, as the expected
		// JSON shows.
		click(BUTTON_POSITIVE);
		enter("u2", "t2");
		click(BUTTON_NEGATIVE);
		assertEquals(List.of("login_success {\"super_user_id\":\"u1\",\"super_token\":\"t1\",\"auth\":0,\"birthday\":\"\",\"msg\":\"\"}",
				"login_success {\"super_user_id\":\"u2\",\"super_token\":\"t2\",\"auth\":1,\"birthday\":\"1990-1-1\",\"msg\":\"\"}"),
				calls);
		// Only one float menu is left under content after the two logins.
		assertEquals(1, content().getChildCount());
	}

	@Test
	public void roleReportAnswersAndIsRecordedForTheCheck() {
		// The role report both answers the listener and marks createrole for the check report.
		SuperHelper.geApi().game_info(role("createrole"), (GameInforListen) game);
		idle();
		assertEquals(List.of("game_info_success {\"role_type\":\"createrole\"}"), calls);
		assertTrue(CheckMasterBean.getInstance().check().contains("createrole: 已检测到"));
	}

	@Test
	public void logoutBeforeLoginFailsAndAfterLoginGivesTheLoginJson() {
		// Logout before any login is answered with logout_defeat and a null json, which the proxy
		// writes as null.
		SuperHelper.geApi().logout((LogoutListen) game);
		login();
		SuperHelper.geApi().logout((LogoutListen) game);
		idle();
		assertEquals(List.of("logout_defeat null", "login_success " + login, "logout_success " + login), calls);
		// Zero children: the logout removed the float menu that the login added.
		assertEquals(0, content().getChildCount());
	}

	@Test
	public void exitGameConfirmsOrCancels() {
		SuperHelper.geApi().logout_game((LogoutGameListen) game);
		// Positive maps to confirm, negative to cancel.
		click(BUTTON_POSITIVE);
		SuperHelper.geApi().logout_game((LogoutGameListen) game);
		click(BUTTON_NEGATIVE);
		assertEquals(List.of("confirm", "cancel"), calls);
	}

	@Test
	public void floatMenuReportsTheRoleAgainChecksAndLogsOut() {
		// Reset because CheckMasterBean is a singleton and an earlier test may have set this flag,
		// which this test expects to see set by its own result.
		CheckMasterBean.getInstance().setOnActivityResult(false);
		login();
		SuperHelper.geApi().game_info(role("levelup"), (GameInforListen) game);
		// Item 2 reports the stored role again, which gives the second game_info_success entry.
		menu(2);
		// After the first check press and three seconds of looper time, a HOME intent is expected
		// to have been started.
		menu(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// The second check press starts CheckMasterActivity for a result, and the test hands back
		// that activity's fixed code directly instead of running it.
		menu(3);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(16736209, started.requestCode);
		assertEquals(CheckMasterActivity.class.getName(), started.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(started.intent, 16736210, null);
		assertTrue(CheckMasterBean.getInstance().isOnActivityResult());
		// The report is read from the newest dialog after one more second of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String report = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(report.contains("SuperApplication: 已检测到"));
		// Item 1 opens a confirmation; confirming logs out, and the logout reports the same login
		// JSON.
		menu(1);
		click(BUTTON_POSITIVE);
		assertEquals(List.of("login_success " + login, "game_info_success {\"role_type\":\"levelup\"}",
				"game_info_success {\"role_type\":\"levelup\"}", "logout_success " + login), calls);
		assertEquals(0, content().getChildCount());
	}

	@Test
	public void lifecycleCallbacksAreRecordedAndWrongResultCodesWarn() {
		// Drives the remaining lifecycle steps so that each forwarded callback gets marked.
		controller.pause().stop().restart().start().resume().saveInstanceState(new Bundle());
		activity.onConfigurationChanged(new Configuration());
		// A result code other than CheckMasterActivity's leaves onActivityResult undetected and
		// shows a toast that mentions resultCode.
		SuperHelper.geApi().activity_Result(16736209, 1, null);
		assertTrue(CheckMasterBean.getInstance().check().contains("onCreate: 已检测到\nonStart: 已检测到\nonRestart: 已检测到\n"
				+ "onResume: 已检测到\nonPause: 已检测到\nonStop: 已检测到\nonActivityResult: 未检测到\nonConfigurationChanged: 已检测到\n"
				+ "onSaveInstanceState: 已检测到"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("resultCode"));
	}

	@Test
	public void broadcastOfAnotherChannelIsIgnoredAndNotNetworkReachesDefeat() {
		// The first broadcast uses another channel and must be ignored; only the CHANNEL_ID one
		// reaches defeat, with its json extra as the argument.
		for (String channel : new String[] { "other", Constant.CHANNEL_ID }) {
			activity.sendBroadcast(new Intent(LogoutListen.ACTION_NOT_NETWORK).putExtra("CHANNEL_ID", channel)
					.putExtra("json", channel));
		}
		idle();
		assertEquals(List.of("defeat " + Constant.CHANNEL_ID), calls);
	}

	@Test
	public void paySucceedsOnceForAGameOrderAndFailsWhenChosen() throws Exception {
		// In the pay flow, the negative button goes on to the server and is awaited. As the third
		// call shows, the positive button reports a failure with an empty json, recorded as
		// "pay_defeat ".
		pay("sn-1");
		pay("sn-1");
		SuperHelper.geApi().pay(new MellerelPay(), (PayListen) game);
		click(BUTTON_POSITIVE);
		// startsWith is used because the reply also carries data that varies between runs, such as
		// the order id.
		assertTrue(calls.get(0).startsWith("pay_success {\"code\":200"));
		assertTrue(calls.get(1).startsWith("pay_defeat 订单已存在\n支付失败接口上报参数"));
		assertEquals("pay_defeat ", calls.get(2));
	}

	@Test
	public void payCheckAsksThePayServiceAboutTheOrder() throws Exception {
		pay("sn-2");
		// substring(12) drops "pay_success ", which is twelve characters, to leave the JSON, whose
		// data.order_id names the new order.
		String orderId = new JSONObject(calls.remove(0).substring(12)).getJSONObject("data").getString("order_id");
		// Only checks that have an order id and use the positive button are awaited; the expected
		// list holds three callbacks for the four checks.
		checkPayment(null, BUTTON_POSITIVE);
		checkPayment(orderId, BUTTON_POSITIVE);
		payService.markPaid(orderId);
		checkPayment(orderId, BUTTON_POSITIVE);
		checkPayment(orderId, BUTTON_NEGATIVE);
		assertEquals(List.of("onPaymentError", "onPaymentSuccess", "onPaymentError"), calls);
	}

	@Test
	public void checkMasterActivityAnswersAndFinishes() {
		CheckMasterActivity check = Robolectric.buildActivity(CheckMasterActivity.class).setup().get();
		assertEquals(16736210, shadowOf(check).getResultCode());
		assertTrue(check.isFinishing());
	}

	private void pay(String gameOrderSn) throws Exception {
		MellerelPay mellerelPay = new MellerelPay();
		mellerelPay.setGame_order_sn(gameOrderSn);
		SuperHelper.geApi().pay(mellerelPay, (PayListen) game);
		click(BUTTON_NEGATIVE);
		// Waits for the asynchronous answer that follows the negative button.
		await(true);
	}

	private void checkPayment(String orderId, int which) throws Exception {
		new PayCheckDialog(activity, (PayCheckDialog.OnSuperPayListener) game).setOrder_id(orderId).show();
		click(which);
		// Only a positive check with an order id is polled; every other case returns at once.
		await(orderId != null && which == BUTTON_POSITIVE);
	}

	private void await(boolean answer) throws Exception {
		// Polls every 50 ms, up to 100 times (about five seconds), running the looper each time,
		// until calls grows; when answer is false, the loop body never runs.
		for (int size = calls.size(), i = 0; answer && size == calls.size() && i < 100; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	private void login() {
		enter("u", "t");
		click(BUTTON_POSITIVE);
		// Keeps the JSON part after the "login_success " prefix of the last recorded call.
		login = calls.get(calls.size() - 1).substring("login_success ".length());
	}

	private void enter(String uid, String token) {
		SuperHelper.geApi().login((LoginListen) game);
		idle();
		// Each login shows a fresh dialog, taken here as the newest AlertDialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(android.R.id.text1)).setText(uid);
		((EditText) dialog.findViewById(android.R.id.text2)).setText(token);
		// This is the login dialog's button, which hands both fields to the handler.
		dialog.getButton(BUTTON_POSITIVE).performClick();
		idle();
	}

	private static GameInfor role(String roleType) {
		GameInfor gameInfor = new GameInfor();
		gameInfor.setRole_type(roleType);
		return gameInfor;
	}

	private void click(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	private void menu(int item) {
		ViewGroup content = content();
		((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(item).performClick();
		idle();
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	private static void idle() {
		// Runs every task already queued on the main looper, which is how broadcasts and posted
		// callbacks get delivered here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The game's listeners: each call is recorded with its json
	private final Object game = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { LoginListen.class,
			LogoutListen.class, PayListen.class, GameInforListen.class, LogoutGameListen.class,
			PayCheckDialog.OnSuperPayListener.class }, (proxy, method, args) -> {
				// Skips Object methods such as toString and hashCode, so only listener callbacks
				// are recorded.
				if (method.getDeclaringClass() != Object.class) {
					// Each entry is the method name plus the first argument, e.g. "logout_defeat
					// null" for a null json, or just "confirm" for a call with no arguments, where
					// args is null.
					calls.add(method.getName() + (args == null ? "" : " " + args[0]));
				}
				// null is returned for every intercepted call, which fits the void listener
				// methods.
				return null;
			});
}
