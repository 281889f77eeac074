// Stand-in for xUtils 2 (com.lidroid.xutils): no registry serves it; the result of a finished transfer.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
