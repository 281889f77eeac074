/*
 * An RxJava Func1 that checks a CpxResponse and passes the whole response through when its status
 * equals BaseStatusCode.OK. It throws ApiException with LOCAL_RESPONSE_NULL for a null response,
 * and with the server status and message for any other status.
 */
package com.peldadex.framework.network.helper;

import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.network.exception.ApiException;
import com.peldadex.framework.network.response.CpxResponse;

import rx.functions.Func1;

/**
 * 对返回实体进行处理 只返回 万能返回实体
 *
 * @param <T>
 */
public class CpxBaseResponseDataFunc<T> implements Func1<CpxResponse<T>, CpxResponse<T>> {

    @Override
    public CpxResponse<T> call(CpxResponse<T> t) {
        if (t == null) {
            throw new ApiException(BaseStatusCode.LOCAL_RESPONSE_NULL);
        }
        if (t.getStatus() != BaseStatusCode.OK) {
            throw new ApiException(t.getStatus(), t.getMsg(), "");
        }
        return t;
    }

}
