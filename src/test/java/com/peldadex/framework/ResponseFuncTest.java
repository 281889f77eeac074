/*
 * Tests how the two response functions unwrap a fastjson-parsed envelope: CpxResponseFunc yields
 * only the data, CpxBaseResponseDataFunc the whole response with its message. An error code, or a
 * null response, ends the observable with an ApiException carrying the status and message.
 */
package com.peldadex.framework;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.network.exception.ApiException;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ResponseFuncTest {

    /**
     * A concrete subclass fixes the data type, so parseObject with a plain Class knows data is a
     * String.
     */
    public static class PathResponse extends CpxResponse<String> {
    }

    /**
     * The anonymous TypeReference keeps the generic arguments, so data is parsed as, for example,
     * a List of strings.
     */
    private static <T> CpxResponse<T> parse(String json, TypeReference<CpxResponse<T>> type) {
        return JSONObject.parseObject(json, type);
    }

    private static void assertApiException(Observable<?> observable, int status, String msg) {
        try {
            // Blocks for the single item; an error from the map is thrown here instead.
            observable.toBlocking().single();
            fail("expected ApiException");
        } catch (ApiException e) {
            assertEquals(status, e.getStatus());
            assertEquals(msg, e.getMsg());
        }
    }

    @Test
    public void okEnvelopePassesDataOn() {
        PathResponse upload = JSONObject.parseObject("{\"code\":0,\"msg\":\"ok\",\"data\":\"/img/a.png\"}",
                PathResponse.class);
        // The cast makes the observable carry CpxResponse<String>, the type
        // CpxResponseFunc<String> maps.
        assertEquals("/img/a.png", Observable.just((CpxResponse<String>) upload)
                .map(new CpxResponseFunc<String>()).toBlocking().single());

        CpxResponse<List<String>> list = parse("{\"code\":0,\"msg\":\"已发送\",\"data\":[\"a\",\"b\"]}",
                new TypeReference<CpxResponse<List<String>>>() {});
        CpxResponse<List<String>> kept = Observable.just(list)
                .map(new CpxBaseResponseDataFunc<List<String>>()).toBlocking().single();
        assertEquals("已发送", kept.getMsg());
        assertEquals("b", kept.getData().get(1));
    }

    @Test
    public void errorStatusThrowsWithServerStatusAndMessage() {
        CpxResponse<List<String>> error = parse("{\"code\":90001,\"msg\":\"令牌无效\",\"data\":null}",
                new TypeReference<CpxResponse<List<String>>>() {});
        // The JSON "code" field is read back as the status.
        assertEquals(90001, error.getStatus());
        assertApiException(Observable.just(error).map(new CpxResponseFunc<List<String>>()), 90001, "令牌无效");
        assertApiException(Observable.just(error).map(new CpxBaseResponseDataFunc<List<String>>()), 90001, "令牌无效");
        // A null response maps to LOCAL_RESPONSE_NULL with a null message.
        assertApiException(Observable.just((CpxResponse<String>) null).map(new CpxResponseFunc<String>()),
                BaseStatusCode.LOCAL_RESPONSE_NULL, null);
    }
}
