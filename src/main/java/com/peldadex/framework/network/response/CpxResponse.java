/*
 * Generic response envelope mapped by fastjson: status, message and a payload of type T. The JSON
 * key names come from Constants rather than from the field names, so the expected wire format is
 * defined there.
 */
package com.peldadex.framework.network.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.framework.network.constants.Constants;

/**
 * 万能返回实体：状态码、描述、数据体
 *
 * @param <T>
 */
public class CpxResponse<T> {

    @JSONField(name = Constants.RESPONSE_STATUS_CODE_FILED)
    private int status;
    @JSONField(name = Constants.RESPONSE_STATUS_MSG_FILED)
    private String msg;
    @JSONField(name = Constants.RESPONSE_DATA_FILED)
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
