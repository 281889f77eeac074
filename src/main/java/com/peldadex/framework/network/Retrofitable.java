/*
 * Builds and returns a configured Retrofit instance on request.
 */
package com.peldadex.framework.network;

import retrofit2.Retrofit;

/**
 *
 * 创建Retrofit时，需要实现该接口
 *
 */
public interface Retrofitable {

    Retrofit create();

}
