/*
 * An RxJava Func1 that checks a CpxResponse and returns only its data field when the status equals
 * BaseStatusCode.OK. A null response raises ApiException with LOCAL_RESPONSE_NULL. Any other
 * status raises ApiException with the server status and message.
 */
package com.peldadex.framework.network.helper;

import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.network.exception.ApiException;
import com.peldadex.framework.network.response.CpxResponse;

import rx.functions.Func1;

/**
 * 对返回实体进行处理  只返回 data
 *
 * @param <T>
 */
public class CpxResponseFunc<T> implements Func1<CpxResponse<T>, T> {

    @Override
    public T call(CpxResponse<T> t) {
        if (t == null) {
            throw new ApiException(BaseStatusCode.LOCAL_RESPONSE_NULL);
        }
        if (t.getStatus() != BaseStatusCode.OK) {
            throw new ApiException(t.getStatus(), t.getMsg(), "");
        }
        return t.getData();
    }
}
