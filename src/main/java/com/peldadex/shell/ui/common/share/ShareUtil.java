/*
 * Builds a WeChat message for a local image file or a coupon web page and hands it to send. send
 * checks that WeChat is installed, fills a request and sends it through the API object from
 * WXAPIManager. Any target other than 1, not only 0, goes to a chat session.
 */
package com.peldadex.shell.ui.common.share;

import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.R;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.bean.order.CouponShareInfo;
import com.peldadex.shell.external.wx.WXAPIManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信分享；target 0 = 好友会话，1 = 朋友圈
 */
public class ShareUtil {

    public static void shareWxImage(String path, int target) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);
        send(new WXMediaMessage(imageObject), "img", target);
    }

    public static void shareConpon(CouponShareInfo info, int target) {
        // The coupon's url, title and content become the web page card, so info must not be null.
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(info.getUrl()));
        msg.title = info.getTitle();
        msg.description = info.getContent();
        send(msg, "webpage", target);
    }

    private static void send(WXMediaMessage msg, String type, int target) {
        IWXAPI api = WXAPIManager.getWXAPI(ShellApplication.getApp());
        // Without WeChat installed, the user sees a toast and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toasts.showShort(R.string.wx_not_installed);
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type tag plus the current time in milliseconds, so requests
        // sent at different moments get distinct ids.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = target == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
