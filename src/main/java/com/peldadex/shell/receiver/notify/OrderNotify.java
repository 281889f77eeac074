/*
 * Handles new-order push messages by parsing the message's data field as JSON into a PushOrderInfo
 * when the object is constructed. A parse exception or a null result sets parseError, and isNotify
 * then declines, so getContentIntent, which reads the order id, is reached through notify only
 * when parsing worked. A tap opens MainActivity with the action "actionOrderDetail" and the order
 * id in the "order_id" extra.
 */
package com.peldadex.shell.receiver.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.bean.push.GerenalPushMessage;
import com.peldadex.shell.bean.push.PushOrderInfo;
import com.peldadex.shell.ui.MainActivity;

/**
 * 订单消息通知处理
 */
public class OrderNotify extends BaseNotify implements INotify {
    private static final String TAG = OrderNotify.class.getSimpleName();
    private PushOrderInfo orderInfo;
    private boolean parseError;

    /**
     * 构造方法
     *
     * @param message
     */
    public OrderNotify(GerenalPushMessage message) {
        super(message);
        try {
            orderInfo = JSONObject.parseObject(message.getData(), PushOrderInfo.class);
            parseError = orderInfo == null;
        } catch (Exception e) {
            DebugLog.d(TAG, "订单信息解析错误");
            parseError = true;
        }
    }

    @Override
    PendingIntent getContentIntent(Context mContext) {
        // 增加一个负责打开应用程序的PendingIntent对象并将其绑定到通知上面
        Intent appIntent = new Intent(mContext, MainActivity.class);
        appIntent.setAction("actionOrderDetail");
        appIntent.putExtra("order_id", orderInfo.getOrderId());
        appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // The request code is derived from the order id, so each order keeps its own
        // PendingIntent and its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                String.valueOf(orderInfo.getOrderId()).hashCode(), appIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        return contentIntent;
    }

    @Override
    boolean isNotify(Context mContext) {

        return !parseError;
    }

    /**
     * 如果一直返回同一个id,则后生成的notification会把先生成的notification覆盖
     */
    @Override
    int getNotifyId() {

        // The id is the number of seconds since the epoch, so it changes once a second. Two orders
        // posted within the same second share an id and the later notification replaces the
        // earlier one. Orders posted a second or more apart stay side by side.
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Override
    public boolean sendInnerBroadcast(Context mContext) {

        return true;
    }
}
