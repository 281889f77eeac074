/*
 * Filters push text forwarded by XGPushMessageReceiver under ACTION before anything is shown. The
 * text is parsed into a GerenalPushMessage, and only when a user is logged in and the message's
 * user id equals the stored phone, ignoring case, does NotifyFactory pick an INotify for it. That
 * notify is shown, and if its sendInnerBroadcast returns true the raw text is re-broadcast to
 * GeneralMessageReceiver.
 */
package com.peldadex.shell.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.bean.push.GerenalPushMessage;
import com.peldadex.shell.receiver.notify.INotify;
import com.peldadex.shell.receiver.notify.NotifyFactory;
import com.peldadex.shell.storage.sp.AccountSp;

/**
 * 类描述：推送消息内部接收接口
 */
public class PushMessageInterfaceReceiver extends BroadcastReceiver {

    public static final String TAG = PushMessageInterfaceReceiver.class.getSimpleName();

    public static final String ACTION = "com.peldadex.shell.PushMessageInterfaceReceiver.NEW_MESSAGE";
    public static final String EXTRA_KEY = "MESSAGE";

    @Override
    public void onReceive(Context mContext, Intent intent) {
        String message = intent.getStringExtra(EXTRA_KEY);
        DebugLog.d(TAG, "透传消息:" + message);

        // Any exception in parsing or checking, including a null parse result or a null stored
        // phone reaching a method call, lands in the catch block, which only logs.
        try {
            GerenalPushMessage mGerenalPushMessage = JSONObject.parseObject(message, GerenalPushMessage.class);

            boolean isLogin = AccountSp.isLogin();
            String currentUserId = AccountSp.getUserPhone();
            String pushUserId = mGerenalPushMessage.getUserId();
            // Example: a stored phone of abc and a pushed user id of ABC match; a null pushed id
            // never matches.
            boolean isUserMatch = pushUserId != null && currentUserId.equalsIgnoreCase(pushUserId);

            DebugLog.d(TAG, "用户状态检测:登录状态:" + isLogin + ";登录用户:" + isUserMatch + "[currentId=" + currentUserId + ",pushUserId=" + pushUserId + "]");

            if (isLogin && isUserMatch) {
                DebugLog.d(TAG, "data=" + mGerenalPushMessage.getData());
                INotify notify = NotifyFactory.getInstance().getNotify(mGerenalPushMessage);
                if (notify != null) {
                    notify.notify(mContext);

                    if (notify.sendInnerBroadcast(mContext)) {
                        sendInnerBroadcast(mContext, message);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "解析message错误");
        }
    }

    /**
     * setPackage keeps the broadcast inside this app; the extra carries the original unparsed
     * text, so GeneralMessageReceiver parses it again.
     */
    private void sendInnerBroadcast(Context mContext, String message) {
        Intent intent = new Intent();
        intent.setAction(GeneralMessageReceiver.ACTION);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(GeneralMessageReceiver.EXTRA_KEY, message);
        mContext.sendBroadcast(intent);
    }
}
