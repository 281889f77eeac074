/*
 * Sign-out event with no payload; its type alone carries the meaning.
 */
package com.peldadex.shell.external.eventbus;

/**
 * 退出登录
 */

public class SignOutEvent {

    public SignOutEvent() {
    }
}
