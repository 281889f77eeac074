/*
 * Maps any Throwable from a request to an ApiError for display. Checks run in order: a server
 * ApiException keeps its status and message, a fastjson JSONException anywhere in the cause chain
 * becomes ParseError, socket timeouts and connection or host failures get local codes, and
 * everything else falls to the unknown code, each with a localized message.
 */
package com.peldadex.shell.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.exception.ApiException;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.network.error.ParseError;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 把请求中的异常转换为展示给用户的 ApiError
 */
public class ExceptionHandler {

    public static ApiError handleException(Throwable e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            String msg = apiException.getMsg();
            // An empty server message is replaced by local text for its status; a status matching
            // none of the three local cases gets the unknown-error text.
            return createError(apiException.getStatus(), TextUtils.isEmpty(msg) ? getLocalMessage(apiException.getStatus()) : msg);
        }
        // Runs after the ApiException check, so an ApiException whose cause is a JSONException
        // still reports the server status.
        if (isParseError(e)) {
            return new ParseError();
        }
        if (e instanceof SocketTimeoutException) {
            return createError(BaseStatusCode.LOCAL_TIMEOUT, getLocalMessage(BaseStatusCode.LOCAL_TIMEOUT));
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return createError(BaseStatusCode.LOCAL_NOCONNECT, getLocalMessage(BaseStatusCode.LOCAL_NOCONNECT));
        }
        return createError(BaseStatusCode.LOCAL_UNKNOW, getLocalMessage(BaseStatusCode.LOCAL_UNKNOW));
    }

    // fastjson 的解析错误也可能被转换器包在其他异常里
    private static boolean isParseError(Throwable e) {
        // Walks e and then each cause until null; for example, a RuntimeException wrapping a
        // JSONException returns true.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof JSONException) {
                return true;
            }
        }
        return false;
    }

    private static ApiError createError(int status, String msg) {
        ApiError error = new ApiError();
        error.setStatus(status);
        error.setMsg(msg);
        return error;
    }

    /**
     * LOCAL_UNKNOW has no case of its own and reaches the default text.
     */
    private static String getLocalMessage(int status) {
        switch (status) {
            case BaseStatusCode.LOCAL_TIMEOUT:
                return ResourceUtils.getString(R.string.network_error_timeout);
            case BaseStatusCode.LOCAL_NOCONNECT:
                return ResourceUtils.getString(R.string.network_error_no_connect);
            case BaseStatusCode.LOCAL_RESPONSE_NULL:
                return ResourceUtils.getString(R.string.network_error_response_null);
            default:
                return ResourceUtils.getString(R.string.network_error_unknown);
        }
    }
}
