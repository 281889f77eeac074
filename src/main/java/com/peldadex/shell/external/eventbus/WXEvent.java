/*
 * Holder for a WeChat SDK request and response; both stay null until their setters are called, and
 * neither setter does any checks.
 */
package com.peldadex.shell.external.eventbus;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信回调事件
 */

public class WXEvent {
    private BaseReq mBaseReq;
    private BaseResp mBaseResp;

    public BaseReq getBaseReq() {
        return mBaseReq;
    }

    public void setBaseReq(BaseReq baseReq) {
        mBaseReq = baseReq;
    }

    public BaseResp getBaseResp() {
        return mBaseResp;
    }

    public void setBaseResp(BaseResp baseResp) {
        mBaseResp = baseResp;
    }
}
