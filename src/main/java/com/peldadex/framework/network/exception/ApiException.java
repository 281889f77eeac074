/*
 * Unchecked exception that carries a status code and a message; the message also becomes the
 * Throwable's message.
 */
package com.peldadex.framework.network.exception;

/**
 * 接口返回非正常状态时抛出，携带状态码与服务端描述
 */
public class ApiException extends RuntimeException {

    private final int status;
    private final String msg;

    public ApiException(int status) {
        // The one-argument form leaves the message null.
        this(status, null, "");
    }

    public ApiException(int status, String msg, String detail) {
        super(msg);
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
