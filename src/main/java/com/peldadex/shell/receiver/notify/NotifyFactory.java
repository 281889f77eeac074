/*
 * Picks the notification handler for a push message from one shared factory instance. Message type
 * 1 gets an OrderNotify, which reads order data from the message, and every other type falls back
 * to a SystemNotify, so getNotify never returns null.
 */
package com.peldadex.shell.receiver.notify;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.bean.push.GerenalPushMessage;

/**
 * 通知工厂
 */
public class NotifyFactory {
    private static final String TAG = NotifyFactory.class.getSimpleName();
    private static NotifyFactory instance = new NotifyFactory();

    private NotifyFactory() {
    }

    public static NotifyFactory getInstance() {
        return instance;
    }

    /**
     * 根据消息类型返回对应的通知处理器
     *
     * @param message
     */
    public INotify getNotify(GerenalPushMessage message) {
        INotify notify = null;
        switch (message.getMsgType()) {
            // 新订单消息
            case 1:
                DebugLog.d(TAG, "新的订单消息");
                notify = new OrderNotify(message);
                break;
            default:
                DebugLog.d(TAG, "系统通知");
                notify = new SystemNotify(message);
                break;
        }
        return notify;
    }

}
