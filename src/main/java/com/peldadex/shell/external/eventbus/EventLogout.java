/*
 * Event with no payload; its type alone signals a logout.
 */
package com.peldadex.shell.external.eventbus;

/**
 * 退出登录事件
 */

public class EventLogout {
    public EventLogout() {

    }
}
