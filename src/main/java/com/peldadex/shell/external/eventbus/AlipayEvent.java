/*
 * Event object that carries an AliPayResult, set at construction and replaceable through its
 * setter.
 */
package com.peldadex.shell.external.eventbus;

import com.peldadex.shell.external.pay.alipay.AliPayResult;

public class AlipayEvent {
    public AliPayResult aliPayResult;

    public AlipayEvent(AliPayResult aliPayResult) {
        this.aliPayResult = aliPayResult;
    }

    public AliPayResult getAliPayResult()
    {
        return aliPayResult;
    }

    public void setAliPayResult(AliPayResult aliPayResult)
    {
        this.aliPayResult = aliPayResult;
    }
}
