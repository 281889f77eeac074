/*
 * Bridges the XG push SDK callbacks to the app's own broadcasts, each limited to this package by
 * setPackage. A successful registration sends the device token to UpdateDeviceTokeReceiver, and
 * each pass-through text message is forwarded to PushMessageInterfaceReceiver, which may in turn
 * rebroadcast it to GeneralMessageReceiver. The tag, unregister and clicked callbacks only log,
 * and the shown callback does nothing.
 */
package com.peldadex.shell.receiver;

import android.content.Context;
import android.content.Intent;

import com.peldadex.framework.utils.DebugLog;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 功能：自定义消息推送接收器
 */
public class XGPushMessageReceiver extends XGPushBaseReceiver {

	private static final String LogTag = XGPushMessageReceiver.class.getSimpleName();

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult) {
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// errorCode 0 is read as success; any other value is appended to the failure log text.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		DebugLog.d(LogTag, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		DebugLog.d(LogTag, text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		DebugLog.d(LogTag, text);
	}

	// 通知点击回调
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		DebugLog.d(LogTag, message.toString());
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		// A null context or result returns before any broadcast, so no token is forwarded.
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			// Only this success branch forwards the token; a failed registration sends nothing,
			// leaving the stored token as it was.
			String llDeviceToken = message.getToken();
			
			Intent updateTokenIntent = new Intent().setAction(UpdateDeviceTokeReceiver.ACTION);
			updateTokenIntent.setPackage(context.getPackageName());
			updateTokenIntent.putExtra(UpdateDeviceTokeReceiver.EXTRA_KEY_NEW_TOKEN, llDeviceToken);
			context.sendBroadcast(updateTokenIntent);
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		DebugLog.d(LogTag, text);
	}

	// 消息透传回调方法
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// The content is forwarded as raw text without parsing; the receiving side does the
		// parsing and the login and user checks.
		String content = message.getContent();
		String text = "xg-->透传消息:"+ content;
		DebugLog.d(LogTag, text);

		Intent intent = new Intent();
		intent.setAction(PushMessageInterfaceReceiver.ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageInterfaceReceiver.EXTRA_KEY, content);
		context.sendBroadcast(intent);
	}
}
