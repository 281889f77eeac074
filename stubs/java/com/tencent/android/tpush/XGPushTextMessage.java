// Stand-in for Tencent XG push (com.tencent.android.tpush): the push service is not rebuilt; a pass-through message.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String content;

    XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
