// Stand-in for Tencent XG push (com.tencent.android.tpush): the push service is not rebuilt; a notification that was clicked.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String content;

    XGPushClickedResult(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult[content=" + content + "]";
    }
}
