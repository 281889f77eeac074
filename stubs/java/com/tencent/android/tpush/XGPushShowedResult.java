// Stand-in for Tencent XG push (com.tencent.android.tpush): the push service is not rebuilt; a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final String content;

    XGPushShowedResult(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult[content=" + content + "]";
    }
}
