/*
 * Holds analytics event id strings as interface constants, here one QR-code share event.
 */
package com.peldadex.shell.config;

public interface UmengEvent {

    //分享二维码
    String EVENT_SHARE_QR_CODE = "BTN_CLICK_00001";


}
