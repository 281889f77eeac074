/*
 * Singleton that runs an Alipay payment on a new thread and posts the returned map, wrapped in
 * AliPayResult, as an AlipayEvent.
 */
package com.peldadex.shell.external.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.peldadex.shell.external.eventbus.AlipayEvent;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 支付宝支付，结果以 AlipayEvent 发出
 */
public class Alipay {

	private static final Alipay INSTANCE = new Alipay();

	public static Alipay getInstance() {
		return INSTANCE;
	}

	/**
	 * 支付宝的支付请求必须在子线程中调用
	 */
	public void payV2(final Activity activity, final String orderInfo, final boolean showLoading) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				Map<String, String> result = payTask.payV2(orderInfo, showLoading);
				// Posting from this worker thread means subscribers run here unless they ask
				// EventBus for main-thread delivery.
				EventBus.getDefault().post(new AlipayEvent(new AliPayResult(result)));
			}
		}).start();
	}
}
