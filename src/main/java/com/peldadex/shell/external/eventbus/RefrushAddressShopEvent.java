/*
 * Event with no payload; subscribers act on its type alone.
 */
package com.peldadex.shell.external.eventbus;

/**
 *
 * 发送了改变默认地址的event
 */

public class RefrushAddressShopEvent {

    public RefrushAddressShopEvent() {
    }
}
