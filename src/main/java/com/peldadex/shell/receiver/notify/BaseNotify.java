/*
 * Builds and posts one status-bar notification for a push message. Subclasses decide whether it is
 * shown (isNotify), which id it is posted under (getNotifyId) and where a tap leads
 * (getContentIntent). notify asks isNotify first, and only then builds the Notification through
 * getNotification and hands it to the system NotificationManager. Title and ticker both come from
 * the message title, and the body comes from the message content with its HTML turned into plain
 * text.
 */
package com.peldadex.shell.receiver.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.Html;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.push.GerenalPushMessage;

public abstract class BaseNotify {
    protected GerenalPushMessage message;

    public BaseNotify(GerenalPushMessage message) {
        this.message = message;
    }

    /**
     * 状态栏显示通知
     */
    public boolean notify(Context mContext) {
        boolean result = false;
        // Returns false without touching the notification manager when the subclass declines, so
        // callers can tell whether anything was shown.
        if (isNotify(mContext)) {
            getNotifyManager(mContext).notify(getNotifyId(), getNotification(mContext));
            result = true;
        }
        return result;
    }

    /**
     * 发送内部广播
     *
     * @param mContext
     */
    public boolean sendInnerBroadcast(Context mContext) {

        return true;
    }

    abstract int getNotifyId();

    abstract PendingIntent getContentIntent(Context mContext);

    abstract boolean isNotify(Context mContext);

    public String getMessageTitle() {
        return message.getMsgTitle();
    }

    public String getMsgContent() {

        // Html.fromHtml drops tags and decodes entities, so for example "<b>New</b> &amp; ready"
        // is shown as "New & ready".
        return Html.fromHtml(message.getMsgContent()).toString();
    }

    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    public String getTickerText() {
        return message.getMsgTitle();
    }

    public Notification getNotification(Context mContext) {

        Notification mNotification = new Notification.Builder(mContext)
                .setSmallIcon(getIcon())
                .setTicker(getTickerText())
                .setContentTitle(getMessageTitle())
                .setContentText(getMsgContent())
                .setContentIntent(getContentIntent(mContext))
                .getNotification();
        mNotification.defaults |= Notification.DEFAULT_ALL;
        // DEFAULT_ALL adds the default sound, vibration and lights, and FLAG_AUTO_CANCEL removes
        // the notification once the user taps it.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        return mNotification;
    }

    /**
     * 获取NotificationManager
     */
    public NotificationManager getNotifyManager(Context mContext) {

        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
