/*
 * Checks how ExceptionHandler.handleException turns a Throwable into an ApiError. Server
 * ApiExceptions keep their status and message, network failures become fixed local statuses, and
 * fastjson parse failures, bare or wrapped, become a ParseError. Each case calls the static
 * handler directly with a freshly built exception.
 */
package com.peldadex.shell.network;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.exception.ApiException;
import com.peldadex.shell.network.error.ParseError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    @Test
    public void apiExceptionKeepsServerStatusAndMessage() {
        ApiError error = ExceptionHandler.handleException(new ApiException(90001, "令牌无效", ""));
        assertEquals(90001, error.getStatus());
        assertEquals("令牌无效", error.getMsg());

        // Built from the status alone, the exception still yields that same status and some
        // non-empty message.
        ApiError nullBody = ExceptionHandler.handleException(new ApiException(603));
        assertEquals(603, nullBody.getStatus());
        assertFalse(nullBody.getMsg().isEmpty());
    }

    @Test
    public void networkFailuresMapToLocalCodes() {
        assertEquals(600, ExceptionHandler.handleException(new SocketTimeoutException()).getStatus());
        assertEquals(601, ExceptionHandler.handleException(new ConnectException("refused")).getStatus());
        // Connection refusal and an unresolved host share one status, 601.
        assertEquals(601, ExceptionHandler.handleException(new UnknownHostException("nohost")).getStatus());
        // SocketTimeoutException is itself an IOException yet maps to 600, so the handler tells
        // the specific types apart before this general case; a plain IOException gets 602 and a
        // non-empty message.
        ApiError unknown = ExceptionHandler.handleException(new IOException("reset"));
        assertEquals(602, unknown.getStatus());
        assertFalse(unknown.getMsg().isEmpty());
    }

    @Test
    public void parseFailuresBecomeParseError() {
        Throwable parseFailure = null;
        try {
            // The truncated JSON makes fastjson throw a real JSONException, so the handler sees
            // the exception type the parser actually produces.
            JSONObject.parseObject("{\"code\":", ApiError.class);
        } catch (JSONException e) {
            parseFailure = e;
        }
        assertTrue(ExceptionHandler.handleException(parseFailure) instanceof ParseError);
        // the converter may hand the fastjson failure on wrapped in another exception
        assertTrue(ExceptionHandler.handleException(new RuntimeException(parseFailure)) instanceof ParseError);
    }
}
