/*
 * Receives pass-through push message text inside the app, which PushMessageInterfaceReceiver sends
 * under ACTION with the text in EXTRA_KEY. onReceive parses the text with fastjson into a
 * GerenalPushMessage and hands only a non-null result to dispatchMessage.
 */
package com.peldadex.shell.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.bean.push.GerenalPushMessage;

/**
 * 类描述：透传消息接收接口
 */
public class GeneralMessageReceiver extends BroadcastReceiver {

	public static final String TAG = GeneralMessageReceiver.class.getSimpleName();

	public static final String ACTION = "com.peldadex.shell.GeneralMessageReceiver.NEW_MESSAGE";
	public static final String EXTRA_KEY = "MESSAGE";

	/** 过滤器 */
	public static final IntentFilter intentFilter = new IntentFilter(ACTION);

	@Override
	public void onReceive(Context mContext, Intent intent) {
		String message = intent.getStringExtra(EXTRA_KEY);
		DebugLog.d(TAG, "透传消息:" + message);

		GerenalPushMessage mGerenalPushMessage = null;
		// A parse failure is logged and leaves the message null, so nothing is dispatched.
		try {
			mGerenalPushMessage = JSONObject.parseObject(message, GerenalPushMessage.class);
		} catch (Exception e) {
			DebugLog.d(TAG, "解析message错误");
			e.printStackTrace();
		}

		if (mGerenalPushMessage != null) {
			dispatchMessage(mGerenalPushMessage);
		}
	}

	private void dispatchMessage(GerenalPushMessage mGerenalPushMessage) {
	}

	protected void onReceiveNewOrderMessage(GerenalPushMessage mGerenalPushMessage) {
		
	}
}
