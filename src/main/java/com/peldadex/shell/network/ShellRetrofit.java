/*
 * Lazily built singleton that configures OkHttp with equal connect, read and write timeouts and
 * builds Retrofit on BASE_URL with the fastjson converter and RxJava adapter. The ShellApi is
 * created once in the constructor and shared by all callers.
 */
package com.peldadex.shell.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.peldadex.framework.network.Retrofitable;
import com.peldadex.shell.network.api.ShellApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 应用接口的 Retrofit 单例
 */
public class ShellRetrofit implements Retrofitable {

    /**
     * 服务器地址, 以 "/" 结尾; 可由系统属性 shell.base.url 指定
     */
    public static String BASE_URL = System.getProperty("shell.base.url", "http://127.0.0.1:8080/");

    private static final int TIMEOUT_SECONDS = 15;

    /**
     * Guarded by the synchronized getInstance, so concurrent first calls build only one instance.
     */
    private static ShellRetrofit instance;

    private ShellApi shellApi;

    private ShellRetrofit() {
        // BASE_URL is read here once; changing it later does not affect the existing ShellApi,
        // though getUploadImageUrl reads the current value.
        shellApi = create().create(ShellApi.class);
    }

    public static synchronized ShellRetrofit getInstance() {
        if (instance == null) {
            instance = new ShellRetrofit();
        }
        return instance;
    }

    @Override
    public Retrofit create() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public ShellApi getShellApi() {
        return shellApi;
    }

    /**
     * The concatenation relies on BASE_URL ending in a slash, which Retrofit also requires of a
     * base URL.
     */
    public String getUploadImageUrl() {
        return BASE_URL + "app-service/upload/image";
    }
}
