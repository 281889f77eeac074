/*
 * Holds an error meant for the user: a status code, a message and a category from ErrorEnum, kept
 * in a protected field that defaults to APIERROR.
 */
package com.peldadex.framework.network.exception;

/**
 * 展示给用户的错误：状态码、描述和错误类别
 */
public class ApiError {

    public enum ErrorEnum {
        APIERROR, NETWORKERROR, PARSEERROR
    }

    protected ErrorEnum errorEnum = ErrorEnum.APIERROR;
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
