/*
 * Simulates platform login, payment and logout so a game's integration can be tested, and records
 * which lifecycle hooks the game forwards. Login shows an input dialog, then a choice between
 * unverified and verified real-name login, then the floating menu. child_pay stores the order and
 * asks whether to simulate failure or success. Success places a real order request signed over the
 * user, platform, order and game ids. Most activity_* hooks set a flag on the shared
 * CheckMasterBean, and the float menu's check action reports those flags after a trip to the home
 * screen and a run of CheckMasterActivity.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.mellerel.application.CheckMasterActivity;
import com.mellerel.application.SuperApplication;
import com.mellerel.common.bean.CheckMasterBean;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.dialog.NoticeDialog;
import com.mellerel.http.HttpManager;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;
import com.mellerel.presenter.floatview.SuperFloatView;
import com.mellerel.presenter.floatview.onMenuClick;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.MD5;
import com.mellerel.superutil.ToastUtils;
import com.mellerel.superutil.XHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TestDo extends DoHandle {
    private LoginDailog loginDailog;
    private Activity activity;
    /**
     * Shown once an id and token have been entered; its two buttons choose between an unverified
     * and a verified real-name login.
     */
    private AlertDialog.Builder authDialog;
    private AlertDialog.Builder checkDialog;
    private ToastUtils mToastUtils;
    private SuperFloatView mFloatView;
    private FloatViewDialog floatViewDialog;
    private String mToken;
    private String mUid;
    private MellerelPay mellerelPay;
    private AlertDialog.Builder payDialog;
    private NoticeDialog mCheckDialog;
    private CheckMasterBean mCheckMasterBean;
    private static final String TAG = TestDo.class.getSimpleName();

    public TestDo(Activity activity) {
        super(activity);
        this.activity = activity;
        // The positive button uses the three-argument login, while the negative one passes a fixed
        // birth date and the value 1 as well.
        authDialog = new AlertDialog.Builder(activity).setCancelable(false).setMessage("请选择模拟实名登录").setPositiveButton("未实名登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                login(mToken, mUid, "");
            }
        }).setNegativeButton("已实名登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                login(mToken, mUid, "", "1990-1-1", 1);
            }
        });
        // Positive means failure and negative means success. Success reads the mellerelPay field,
        // so child_pay must have stored an order before this dialog is shown.
        payDialog = new AlertDialog.Builder(activity).setCancelable(false).setMessage("请选择模拟充值").setPositiveButton("失败", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                send_pay_listen_defeat("");
            }
        }).setNegativeButton("成功", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                testPay(mellerelPay);
            }
        });
        loginDailog = new LoginDailog(activity, new LoginDailog.LoginInputListener() {

            @Override
            public void onLoginInputComplete(String uid, String token) {
                // Only returns when both values are null; if just one is null, login still goes
                // ahead with it.
                if (uid == null && token == null) {
                    return;
                }

                mUid = uid;
                mToken = token;
                authDialog.show();
                // Any earlier float view is removed first, so repeated logins leave a single menu
                // on screen.
                showFloatView();
            }
        });
        mCheckDialog = new NoticeDialog(activity);
        // Runs the same steps as the success branch of logout(), but without first checking that
        // joData is set.
        floatViewDialog = new FloatViewDialog(activity, "点击后将注销当前账号,发送注销成功监听,游戏应跳转值登录界面,使用新账号重新进入游戏.", new FloatViewDialog.FloatListener() {

            @Override
            public void logoutListener() {
                mFloatView.removeView();
                super_user_id = null;
                super_token = null;
                send_logout_listen_success(joData + "");
                WarnDialog warnDialog = new WarnDialog(TestDo.this.activity, isOpen, "注销成功" + joData);
                warnDialog.show(TestDo.this.activity.getFragmentManager(), "warnDialog");
				joData = null;
				gameInfor = null;
            }
        });
        mCheckMasterBean = CheckMasterBean.getInstance();
        // Needs mCheckMasterBean, so it has to run after the line above.
        splash();
        mToastUtils = new ToastUtils(activity,2000);
    }

    
    /**
     * Posts the order to the pay service. Code 200 stores data.order_id and reports success with
     * the whole reply. Any other code shows the message and reports failure with the message plus
     * the posted parameters. A parse error or failed request reports failure with the raw string.
     */
    private void testPay(MellerelPay mellerelPay) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("good_id", mellerelPay.getGood_id());
        map.put("good_name", mellerelPay.getGood_name());
        map.put("platform_id", platform_id);
        map.put("game_order_sn", mellerelPay.getGame_order_sn());
        map.put("package", SuperHelper.geApi().getPackageName());
        map.put("game_id", game_id);
        map.put("super_user_id", super_user_id);
        map.put("money", mellerelPay.getMoney());
        map.put("service_id", mellerelPay.getService_id());
        map.put("service_name", mellerelPay.getService_name());
        map.put("role_id", mellerelPay.getRole_id());
        map.put("role_name", mellerelPay.getRole_name());
        map.put("role_level", mellerelPay.getRole_level());
        map.put("remark", mellerelPay.getRemark());
        map.put("os_type", "1");
        // The current time in milliseconds, so two orders placed in the same millisecond carry the
        // same value.
        long random = System.currentTimeMillis();
        // The fields are concatenated in a fixed order with KEY last; a null super_user_id is
        // concatenated as the text "null".
        String sign = MD5.String2MD5Method1(super_user_id + platform_id
                + mellerelPay.getGame_order_sn() + game_id + random + KEY);
        map.put("random", random);
        map.put("sign", sign);
        String pay_url = "https://pay-service.example/order/index";
        HttpPostStringAysn httpPostStringAysn = new HttpPostStringAysn(pay_url, map);
        XHLog.e(Constant.tagError, "支付上报参数" + map);
        httpPostStringAysn.setLoadListenString(new LoadListenString() {

            @Override
            public void start_load_string() {
                XHLog.e(Constant.tagError, "下单start");
            }

            @Override
            public void loaded_string(String string) {
                XHLog.e(Constant.tagError, "下单:" + string);
                try {
                    joPay = new JSONObject(string);
                    if (joPay.getInt("code") == 200) {
                        // Throws if data or order_id is missing, and the catch below then reports
                        // failure.
                        order_id = joPay.getJSONObject("data").getString("order_id");
                        WarnDialog warnDialog = new WarnDialog(activity, isOpen, "模拟支付成功\n" + joPay.getString("msg"));
                        warnDialog.show(activity.getFragmentManager(), "warnDialog");
                        send_pay_listen_success(joPay.toString());
                    } else {
                        WarnDialog warnDialog = new WarnDialog(activity, isOpen, "支付接口验证失败\n" + joPay.getString("msg"));
                        warnDialog.show(activity.getFragmentManager(), "warnDialog");
                        send_pay_listen_defeat(joPay.getString("msg")
                                + "\n" + "支付失败接口上报参数" + map);
                        toastUtils.show(joPay.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send_pay_listen_defeat(string);
                }
            }

            @Override
            public void load_default_string(String string) {
                XHLog.e(Constant.tagError, "下单fail:" + string);
                send_pay_listen_defeat(string);

            }
        });
        HttpManager.getHttpManager().submit(httpPostStringAysn);
    }

    // Records whether this app's launcher activity is the SDK splash activity
    private void splash() {
        final PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only launcher activities of this package change the flag; if there are several, the last
        // one listed decides it.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(activity.getPackageName())) {
                if (resolveInfo.activityInfo.name.equals("com.mellerel.application.MySplashActivity")) {
                    mCheckMasterBean.setSplashActivity(true);
                } else {
                    mCheckMasterBean.setSplashActivity(false);
                }
                Log.e(TAG, "当前启动activity为" + resolveInfo.activityInfo.name);
            }
        }
    }

    public void login() {
        LogUtil.w(Constant.tagWarn, "login");
        //模拟登陆需要调用
        if (!loginDailog.isAdded()) {
            loginDailog.show(activity.getFragmentManager(), "login");
        }
    }

    private void showFloatView() {
        if (mFloatView != null) {
            mFloatView.removeView();
        }
        mFloatView = new SuperFloatView(activity);
        mFloatView.setOnMenuClick(new onMenuClick() {

            @Override
            public void onExit() {
                // Confirming finishes the activity and then ends the whole process; cancelling
                // only prints a line.
                logout_game(new LogoutGameListen() {

                    @Override
                    public void confirm() {
                        System.out.println("我是游戏退出方法");
                        activity.finish();
                        System.exit(0);
                    }

                    @Override
                    public void cancel() {
                        System.out.println("我是游戏取消方法");
                    }
                });
            }

            @Override
            public void onLogout() {
                floatViewDialog.show(activity.getFragmentManager(), "onLogout");
            }

            @Override
            public void onRole() {
                if (gameInfor != null) {
                    // Resends the last role data that game_info stored, if there is any.
                    game_info(gameInfor);
                }
            }
            
			@Override
            public void onCheck() {
                // Only ever sets the flag to true; nothing in this class sets it back to false.
                if(activity.getApplicationContext() instanceof SuperApplication){
                    mCheckMasterBean.setSuperApplication(true);
                }
                // The check works in two stages. The first press explains the test and, three
                // seconds later, opens the home screen. Going home and reopening the game makes
                // Android call onPause, onStop and onRestart, and the forwarded hooks set the
                // flags the report reads. The second press starts CheckMasterActivity unless a
                // good result is already recorded, then shows the report one second later.
                if(!goHomeFlag){
                    mCheckDialog.show("说明", "执行检测功能,首次检测将会在3秒后返回到桌面,然后手动打开游戏再次点击[检测功能]");
                    new Handler().postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            goHomeFlag = true;
                            Intent i= new Intent(Intent.ACTION_MAIN);
                               i.addCategory(Intent.CATEGORY_HOME);
                               activity.startActivity(i);
                        }
                    }, 3000);
                }else{
                    // Skipped once a matching result has arrived, so the check activity is not
                    // launched again on later presses.
                    if(!mCheckMasterBean.isOnActivityResult()){
                        Intent i = new Intent(activity, CheckMasterActivity.class);
                        activity.startActivityForResult(i,16736209);
                    }
                    new Handler().postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            mCheckDialog.show("功能检测", mCheckMasterBean.check());
                        }
                    }, 1000);
                }
        
            }
        });
    }

    /**
     * Per instance and never reset, so after the first trip home every press goes straight to the
     * report.
     */
    private boolean goHomeFlag = false;
    /**
     * Succeeds only while joData holds login data. It clears the ids, removes the menu and reports
     * success. Otherwise it reports failure.
     */
    public void logout() {
        LogUtil.w(Constant.tagWarn, "logout");
        // 注意这里我只是模拟了注销没有去真正去注销账号
        // 注销时super_user_id、super_token视为无效,参数请设置null
        super_user_id = null;
        super_token = null;
        if (joData != null) {
            if (mFloatView != null) {
                mFloatView.removeView();
            }
            send_logout_listen_success(joData + "");
            WarnDialog warnDialog = new WarnDialog(activity, isOpen, "注销成功" + joData);
            warnDialog.show(activity.getFragmentManager(), "warnDialog");
			joData = null;
			gameInfor = null;
        } else {
            // joData is null in this branch, so the listener receives the text "null".
            send_logout_listen_defeat(joData + "");
            WarnDialog warnDialog = new WarnDialog(activity, isOpen, "注销失败" + joData);
            warnDialog.show(activity.getFragmentManager(), "warnDialog");
        }

    }

    @Override
    public void set_game_id(String game_id) {
    }

    @Override
    public void child_pay(MellerelPay mellerelPay) {
        LogUtil.w(Constant.tagWarn, "pay");
        this.mellerelPay = mellerelPay;
        // The simulated outcome is chosen by the button the tester presses, not by the order
        // itself.
        payDialog.show();
    }

    @Override
    public void game_info(GameInfor gameInfor) {
        setData(gameInfor);
        // Role types other than the three checked below only update the stored data and set no
        // flag.
        if(gameInfor.getRole_type().equals("createrole")){
            LogUtil.w(Constant.tagWarn, "createrole");
            mCheckMasterBean.setRole_type_createrole(true);
        }else if(gameInfor.getRole_type().equals("levelup")){
            LogUtil.w(Constant.tagWarn, "levelup");
            mCheckMasterBean.setRole_type_levelup(true);
        }else if(gameInfor.getRole_type().equals("enterserver")){
            LogUtil.w(Constant.tagWarn, "enterserver");
            mCheckMasterBean.setRole_type_enterserver(true);
        }
    }

    @Override
    public void logout_game(LogoutGameListen listen) {
        LogUtil.w(Constant.tagWarn, "GameOut");
        showExitGameDialog(listen);
    }

    @Override
    public void set_package_name(String package_name) {
        LogUtil.w(Constant.tagWarn, "set_package_name");
    }

    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "OnCreat");
        mCheckMasterBean.setOnCreate(true);
    }

    @Override
    public void activity_start() {
        LogUtil.w(Constant.tagWarn, "onStart");
        mCheckMasterBean.setOnStart(true);
    }

    @Override
    public void activity_restart() {
        mCheckMasterBean.setOnRestart(true);
        LogUtil.w(Constant.tagWarn, "onRestart");
    }

    @Override
    public void activity_resume() {
        mCheckMasterBean.setOnResume(true);
        LogUtil.w(Constant.tagWarn, "onResume");
    }

    @Override
    public void activity_pause() {
        mCheckMasterBean.setOnPause(true);
        LogUtil.w(Constant.tagWarn, "onPause");
    }

    @Override
    public void activity_stop() {
        LogUtil.w(Constant.tagWarn, "onStop");
        mCheckMasterBean.setOnStop(true);
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        // The check activity is started with request code 16736209 and answers with result code 16736210
        if(requestCode == 16736209 && resultCode==16736210){
            mCheckMasterBean.setOnActivityResult(true);
        }else if(requestCode == 16736209){
            mCheckMasterBean.setOnActivityResult(false);
            mToastUtils.show("请检查onActivityResult方法里requestCode、resultCode是否传对");
            
        }
        Log.e("Devlog", mCheckMasterBean.toString());
        
        LogUtil.w(Constant.tagWarn, "onActivityResult");
    }

    @Override
    public void activity_newIntent(Intent newIntent) {
        LogUtil.w(Constant.tagWarn, "onNewIntent");
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
        mCheckMasterBean.setOnConfigurationChanged(true);
        LogUtil.w(Constant.tagWarn, "onConfigurationChanged");
    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.w(Constant.tagWarn, "onRequestPermissionsResult");
    }

    @Override
    public void activity_destroy() {
        LogUtil.w(Constant.tagWarn, "onDestroy");
        // Removes the floating menu so it does not stay on screen after the activity is gone.
        if (mFloatView != null) {
            mFloatView.removeView();
        }
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
        LogUtil.w(Constant.tagWarn, "onSaveInstanceState");
        // Sets a flag so the check report can show that the game forwards this callback.
        mCheckMasterBean.setOnSaveInstanceState(true);
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "onRestoreInstanceState");
    }

}
