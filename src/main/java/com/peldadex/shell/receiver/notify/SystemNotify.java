/*
 * Handles every push message type other than orders. The notification is always shown, and a tap
 * simply opens MainActivity with no action or extras.
 */
package com.peldadex.shell.receiver.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.peldadex.shell.bean.push.GerenalPushMessage;
import com.peldadex.shell.ui.MainActivity;

/**
 * 系统消息通知处理
 */
public class SystemNotify extends BaseNotify implements INotify {
    private static final String TAG = SystemNotify.class.getSimpleName();

    /**
     * 构造方法
     *
     * @param message
     */
    public SystemNotify(GerenalPushMessage message) {
        super(message);
    }

    @Override
    PendingIntent getContentIntent(Context mContext) {
        Intent appIntent = new Intent(mContext, MainActivity.class);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // The fixed request code 0 with FLAG_UPDATE_CURRENT makes every system notification reuse
        // one PendingIntent, which is updated in place.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, appIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        return contentIntent;
    }

    @Override
    boolean isNotify(Context mContext) {

        return true;
    }

    @Override
    int getNotifyId() {

        // The fixed id 0 makes each new system notification replace the previous one instead of
        // stacking.
        return 0;
    }

}
