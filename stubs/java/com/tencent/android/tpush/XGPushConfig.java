// Stand-in for Tencent XG push (com.tencent.android.tpush): the push service is not rebuilt; its settings, kept for the stand-in.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    /** The vendor channels (Huawei, Xiaomi, other push) are not stood in for: their settings are taken and unused. */
    public static void setHuaweiDebug(boolean enable) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }
}
