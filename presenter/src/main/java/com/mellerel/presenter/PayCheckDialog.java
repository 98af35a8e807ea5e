/*
 * Asks the user, after paying elsewhere, whether the payment went through, and on a yes asks a
 * payment service to confirm the order before telling the listener. The constructor builds the
 * dialog. setOrder_id stores the order id and returns that builder for the caller to show, so the
 * id must be set before the positive button is pressed. A reply with JSON code 200 leads to
 * onPaymentSuccess. Any other code, a reply that cannot be parsed, or a failed request leads to
 * onPaymentError.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.mellerel.http.HttpManager;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.XHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayCheckDialog {
	
	public interface OnSuperPayListener{
		void onPaymentSuccess();
		void onPaymentError();
	}
	
	/**
	 * Static, so every PayCheckDialog instance shares one id and the latest setOrder_id call
	 * applies to all of them.
	 */
	private static String order_id;
	private AlertDialog.Builder mBuilder;
	private Activity activity;
	public OnSuperPayListener onSuperPayListener;

	public PayCheckDialog(final Activity activity,final OnSuperPayListener onSuperPayListener) {
		this.activity = activity;
		this.onSuperPayListener = onSuperPayListener;
		Log.e("devlog", "PayCheckDialog is create");
		// In a constructor mBuilder is still null, so each instance builds its own builder exactly
		// once.
		if (mBuilder == null) {
			mBuilder = new AlertDialog.Builder(activity).setMessage("您是否支付成功了?").setCancelable(false)
					.setPositiveButton("支付成功", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkPayment();
						}
					}).setNegativeButton("支付失败", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Reports failure straight away with no server check, and unlike the
							// network callbacks it does not test the listener for null.
							onSuperPayListener.onPaymentError();
						}
					});
		}
	}

	public AlertDialog.Builder setOrder_id(String order_id) {
		PayCheckDialog.order_id = order_id;
		return mBuilder;
	}

	private void checkPayment() {
		// With no order id set, pressing the positive button only logs a warning and the listener
		// receives no callback at all.
		if (PayCheckDialog.order_id == null) {
			LogUtil.w(Constant.tagWarn, "订单号为空");
			return;
		}
		// Stays empty: the order id is sent only in the query string.
		Map<String, Object> params = new HashMap<String, Object>();
		String checkPayment_url = "https://pay-service.example/checkorder/index?order_id=" + PayCheckDialog.order_id;
		HttpPostStringAysn httpPostStringAysn = new HttpPostStringAysn(checkPayment_url, params);
		XHLog.e(Constant.tagError, "聚合支付验证：" + params);
		httpPostStringAysn.setLoadListenString(new LoadListenString() {

			@Override
			public void start_load_string() {
				XHLog.e(Constant.tagError, "聚合支付验证start");
			}

			@Override
			public void loaded_string(String string) {
				XHLog.e(Constant.tagError, "聚合支付验证:" + string);
				try {
					JSONObject jo = new JSONObject(string);
					// For example {"code":200} gives success and {"code":500} gives error, while a
					// reply without "code" throws and ends in the catch below.
					if (jo.getInt("code") == 200) {
						if(onSuperPayListener!=null) onSuperPayListener.onPaymentSuccess();
					} else {
						if(onSuperPayListener!=null) onSuperPayListener.onPaymentError();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(onSuperPayListener!=null) onSuperPayListener.onPaymentError();
				}
			}

			@Override
			public void load_default_string(String string) {
				XHLog.e(Constant.tagError, "聚合支付验证fail:" + string);
				if(onSuperPayListener!=null) onSuperPayListener.onPaymentError();
			}
		});
		HttpManager.getHttpManager().submit(httpPostStringAysn);
	}
}
