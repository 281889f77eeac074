package com.peldadex.shell.external.eventbus;

/**
 * 关闭选择退款类型页面的事件。
 */
public class EventCloseSelectRefundType {
}
