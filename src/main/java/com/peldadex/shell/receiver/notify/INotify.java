package com.peldadex.shell.receiver.notify;

import android.content.Context;

/**
 * What a push message handler offers: show a status bar notification and send an in-app broadcast.
 */
public interface INotify {
    /**
     * 显示通知栏消息
     *
     * @param mContext
     */
    boolean notify(Context mContext);

    /**
     * 发送自定义广播
     *
     * @param mContext
     */
    boolean sendInnerBroadcast(Context mContext);
}
