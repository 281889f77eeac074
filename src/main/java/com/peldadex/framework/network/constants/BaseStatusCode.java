/*
 * Status codes compared against response status: 0 marks a successful server response, and the
 * 600-range codes describe failures detected locally on the client.
 */
package com.peldadex.framework.network.constants;

/**
 *
 * 常规状态码
 *
 */
public class BaseStatusCode {

    public static final int OK = 0;     //正常

    public static final int LOCAL_TIMEOUT = 600;     //超时
    public static final int LOCAL_NOCONNECT = 601;     //无法连接
    public static final int LOCAL_UNKNOW = 602;     //未知
    public static final int LOCAL_RESPONSE_NULL = 603;     //没有响应

}
